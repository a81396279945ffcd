/*
 * Turns a push payload into a posted system notification that opens the given activity when
 * tapped. showNotification first registers the channel on Android 8 and later. It then takes the
 * title and body either from per-locale data entries or from the payload's own fields. The same
 * text, the click action and an optional badge value go into the launch intent, and each call
 * posts a separate notification under a random id.
 */
package com.selvario.client.android.app.eboca.notifications

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.support.v4.app.NotificationCompat
import com.selvario.client.android.app.eboca.R
import com.selvario.client.android.lib.imagamesfirebasesupport.model.NotificationPayload
import java.util.Locale
import java.util.Random

object NotificationHelper {

    private const val titleIntentKey = "com.selvario.client.android.app.eboca.NOTIFICATION_TITLE_INTENT"
    private const val messageIntentKey = "com.selvario.client.android.app.eboca.NOTIFICATION_MSG_INTENT"
    private const val badgeIntentKey = "com.selvario.client.android.app.eboca.NOTIFICATION_BADGE_INTENT"
    private const val channelId = "com.selvario.client.android.app.eboca.notifChannel"
    private val random = Random()

    fun showNotification(context: Context, activity: Class<out Activity>, data: NotificationPayload) {
        val intent: Intent
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The builder below posts to this same channelId, so on Android 8 and later the channel is
        // registered here before anything is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "My Notifications"
            val description = "Channel description"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(channelId, name, importance)
            mChannel.description = description
            mChannel.enableLights(true)
            mChannel.vibrationPattern = longArrayOf(0, 1000, 500, 1000)
            mChannel.enableVibration(true)
            notificationManager.createNotificationChannel(mChannel)
        }

        val notificationBuilder = NotificationCompat.Builder(context, channelId)


        val drawableId = R.drawable.ic_notification
        notificationBuilder.setSmallIcon(drawableId).setAutoCancel(true)

        var notificationBody = ""
        var notificationTitle = ""

        // Only the exact string "true" selects the per-locale path. Otherwise the title and body
        // come from the payload fields and stay empty when those are null.
        if(data.data.containsKey("notif_nonative") && data.data["notif_nonative"] == "true") {
            //Non native notifications. Create depending on locale
            val notifAvailableLocales = data.data.keys
                    .map { it.split("notif_body_") }
                    .filter { it.size > 1 }
                    .map { it[1] } //The second item in the split array will be the locale

            // Locales come from keys shaped notif_body_<locale>, so "notif_body_es" splits into
            // ["", "es"] and yields "es". If the keys hold en and es and the device language is
            // fr, the first locale found is used instead. With no such keys, the title and body
            // stay empty.
            if(notifAvailableLocales.isNotEmpty()) {
                var targetLocale = Locale.getDefault().language
                if (!notifAvailableLocales.contains(targetLocale)) targetLocale = notifAvailableLocales[0]

                val notifBodyKey = "notif_body_$targetLocale"
                val notifTitleKey = "notif_title_$targetLocale"

                if (data.data.containsKey(notifBodyKey)) notificationBody = data.data.getOrElse(notifBodyKey) { "" }
                // The title key uses the locale chosen from the body keys, so a locale that has a
                // body but no title shows an empty title.
                if (data.data.containsKey(notifTitleKey)) notificationTitle = data.data.getOrElse(notifTitleKey) { "" }

            }
        } else {
            //Regular notification
            if(data.body != null) notificationBody = data.body
            if(data.title != null) notificationTitle = data.title
        }

        notificationBuilder.setContentText(notificationBody)
        notificationBuilder.setContentTitle(notificationTitle)
        notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI)

        // The title and body are also passed as extras, so the opened activity can read the text
        // that was shown.
        intent = Intent(context, activity)

        // With SINGLE_TOP, an instance of the activity already at the top receives the intent
        // instead of a new instance being stacked on it.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

        intent.action = data.clickAction
        intent.putExtra(titleIntentKey, notificationTitle)
        intent.putExtra(messageIntentKey, notificationBody)

        if(data.data.containsKey("bagdeUri")) {
            val bagdeUri = data.data["bagdeUri"]
            intent.putExtra(badgeIntentKey, bagdeUri)
        }

        // A random request code stops pending intents with different extras from replacing one
        // another, and FLAG_ONE_SHOT lets each one be sent only once.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(context, random.nextInt(), intent,
                PendingIntent.FLAG_ONE_SHOT))
        // A random id means each new notification appears alongside earlier ones instead of
        // replacing them.
        notificationManager.notify(random.nextInt(), notificationBuilder.build())
    }
}
