/*
 * Handles messaging callbacks for the app. attach stores the context that every other callback
 * uses to reach the application instance, so it must run before any message arrives. For a data
 * message whose event mentions badges, the handler reads the numbered badge fields and stores each
 * badge as a row for the logged-in user. Shown notifications open category selection when a user
 * is logged in, and the login screen otherwise.
 */
package com.selvario.client.android.app.eboca.notifications;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.selvario.client.android.app.common.util.StringUtils;
import com.selvario.client.android.app.eboca.EbocaApplication;
import com.selvario.client.android.app.eboca.activity.CategorySelectionActivity;
import com.selvario.client.android.app.eboca.activity.LoginActivity;
import com.selvario.client.android.app.eboca.dataAccess.NotificationBadge;
import com.selvario.client.android.app.eboca.dataAccess.NotificationBadgeDao;
import com.selvario.client.android.lib.imagamesfirebasesupport.messaging.MessagingListener;
import com.selvario.client.android.lib.imagamesfirebasesupport.model.NotificationPayload;

import java.util.Date;
import java.util.Map;

/**
 * Entrypoint for Firebase messages
 */
public final class FirebaseMessageHandler implements MessagingListener {
    /**
     * Null until attach runs.
     */
    private Context appContext;

    /**
     * {@inheritDoc}
     */
    @Override
    public void release() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach(Context context) {
        appContext = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRemoteMessage(RemoteMessage message) {
        Map<String, String> data = (message != null) ? message.getData() : null;

        // With no data map or no igevent entry this stays null and the message is ignored.
        String igEvent = data != null ? data.get("igevent") : null;

        // check if it is about badges. if so, store each given badge
        if(igEvent != null && igEvent.contains("badgesgiven")) {
            String nbadgesStr = data != null ? data.get("nbadges") : null;
            // parseInt throws NumberFormatException when nbadges is absent or not an integer,
            // which ends the handler before any row is written.
            int nbadges = Integer.parseInt(nbadgesStr);

            // Keys are indexed from zero. For example, nbadges of 2 reads badge_uri_0 and
            // badge_uri_1, plus the matching name, description and image id keys.
            for (int i = 0; i < nbadges; i++) {
                // insert to database
                NotificationBadgeDao dao = EbocaApplication.Companion.getInstance(appContext).getBadgeDao();

                // String.valueOf turns a missing key into the text null instead of a null
                // reference, so every column receives a string.
                String badgeUri = String.valueOf(data != null ? data.get("badge_uri_" + i) : null);
                String badgeName = String.valueOf(data != null ? data.get("badge_name_" + i) : null);
                String badgeDescription = String.valueOf(data != null ? data.get("badge_description_" + i) : null);
                String badgeImageId = String.valueOf(data != null ? data.get("badge_imageId_" + i) : null);

                // associate to current user
                String userId = EbocaApplication.Companion.getInstance(appContext).getLoginUser().toString();

                // Each row gets its own timestamp, taken when that badge is stored.
                long time = new Date().getTime(); // now

                // One insert per index; the DAO and the login user are fetched again on each pass.
                dao.insert(new NotificationBadge(
                        badgeUri, badgeName, badgeDescription, badgeImageId, userId, time));
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNotification(NotificationPayload payload) {
        // A non-empty login user opens category selection; an empty one leads to the login screen.
        Class nextActivity = (!StringUtils.isEmpty(EbocaApplication.Companion.getInstance(appContext).getLoginUser())) ?
                CategorySelectionActivity.class : LoginActivity.class;

        NotificationHelper.INSTANCE.showNotification(appContext, nextActivity, payload);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNotificationInBackground(NotificationPayload payload) {
        Class nextActivity = (!StringUtils.isEmpty(EbocaApplication.Companion.getInstance(appContext).getLoginUser())) ?
                CategorySelectionActivity.class : LoginActivity.class;

        // Same target choice and helper call as onNotification, so both callbacks behave
        // identically.
        NotificationHelper.INSTANCE.showNotification(appContext, nextActivity, payload);
    }
}
