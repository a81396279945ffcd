package com.selvario.client.android.lib.imagamesfirebasesupport.services;

import static com.selvario.client.android.app.eboca.FreshProcess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.eboca.EbocaApplication;
import com.selvario.client.android.app.eboca.FreshProcess;
import com.selvario.client.android.app.eboca.activity.CategorySelectionActivity;
import com.selvario.client.android.app.eboca.activity.InfoActivity;
import com.selvario.client.android.app.eboca.activity.LoginActivity;
import com.selvario.client.android.app.eboca.dataAccess.NotificationBadge;
import com.selvario.client.android.lib.imagamesfirebasesupport.model.NotificationPayload;
import com.selvario.client.android.lib.imagamesfirebasesupport.model.NotificationPayloadHolder;
import com.selvario.client.android.lib.imagamesfirebasesupport.preferences.PushEnabledFlag;
import com.selvario.stub.backend.BackendStandIn;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Push: registering the device's token, receiving messages, and the in-app notification dialog. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * Extra key under which the message body travels in the intent a notification opens.
     */
    private static final String MSG_EXTRA = "com.selvario.client.android.app.eboca.NOTIFICATION_MSG_INTENT";

    private BackendStandIn backend;
    private SelvarioApplication app;

    @Before
    public void startBackend() throws Exception {
        FreshProcess.start();
        app = (SelvarioApplication) RuntimeEnvironment.getApplication();
        backend = FreshProcess.backend(app);
    }

    @After
    public void stopBackend() {
        // A system property is process-wide, so clearing it keeps one test's token from leaking
        // into the next.
        System.clearProperty("firebase.iid.token");
        backend.stop();
    }

    /** Hands a message to the app's messaging service as the platform does: an intent with its extras. */
    private static void deliver(String... keysAndValues) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.buildService(NotificationsMessagingService.class, intent).create().startCommand(0, 1);
    }

    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private List<Notification> notifications() {
        return shadowOf(manager()).getAllNotifications();
    }

    /**
     * Log entries can end with the response status, as in "-> 400", so startsWith counts every
     * token PUT whatever its result.
     */
    private long pushRegistrations() {
        return backend.log().stream().filter(call -> call.startsWith("PUT /selvario/api/client/v2/secure/pushDeviceId/token")).count();
    }

    @SuppressWarnings("unchecked")
    private static Set<String> topics() throws ReflectiveOperationException {
        Field topics = FirebaseMessaging.class.getDeclaredField("topics");
        topics.setAccessible(true);
        return (Set<String>) topics.get(FirebaseMessaging.getInstance());
    }

    @Test
    public void tokenIsSentOnceAndAgainWhenRefreshed() throws Exception {
        topics().clear();
        System.setProperty("firebase.iid.token", "token-1");
        app.saveLogin("ana", "ana123");
        // Setting the flag marks the token as still to be sent, and the first screen built sends
        // it.
        app.setNotificationsEnabled(true);
        Robolectric.buildActivity(InfoActivity.class).setup();
        // The flag is cleared once the backend has taken the token, which is the signal that the
        // PUT finished.
        await(() -> !app.isNotificationsEnabled());
        assertEquals("token-1", backend.state().users.get("ana").pushToken);
        assertTrue(topics().contains("androidapp"));

        // With the flag already cleared, a second screen sends nothing, so the count stays at 1.
        Robolectric.buildActivity(InfoActivity.class).setup();
        assertEquals("sent once", 1, pushRegistrations());

        System.setProperty("firebase.iid.token", "token-2");
        // An instance-id event with a new token in the property sends again, giving a second PUT.
        Robolectric.buildService(NotificationsInstanceIdService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        await(() -> "token-2".equals(backend.state().users.get("ana").pushToken));
        assertEquals(2, pushRegistrations());
    }

    @Test
    public void aTokenTheServerRefusesIsSentAgainOnTheNextScreen() throws Exception {
        System.setProperty("firebase.iid.token", "");
        app.saveLogin("ana", "ana123");
        app.setNotificationsEnabled(true);
        Robolectric.buildActivity(InfoActivity.class).setup();
        await(() -> backend.log().contains("PUT /selvario/api/client/v2/secure/pushDeviceId/token -> 400"));
        // Lets the main-thread handling of the failed call run before the flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("still to be sent", app.isNotificationsEnabled());
        assertNull(backend.state().users.get("ana").pushToken);
    }

    @Test
    public void pushShowsANotificationThatOpensTheCategoriesWithTheMessage() {
        app.saveLogin("ana", "ana123");
        // A notification message (gcm.notification keys) shows a notification whose tap opens the
        // categories screen, which then shows the body in a dialog.
        deliver("gcm.notification.title", "New game", "gcm.notification.body", "A new game is waiting");

        Notification shown = notifications().get(0);
        assertEquals("New game", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new game is waiting", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(CategorySelectionActivity.class.getName(), open.getComponent().getClassName());

        CategorySelectionActivity screen = Robolectric.buildActivity(CategorySelectionActivity.class, open).setup().get();
        Dialog dialog = dialogsOn(screen).get(0);
        assertEquals("A new game is waiting", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void dataMessagesMakeTheNotificationInTheUsersLanguage() {
        // With no saved login, a data message's notification opens the login screen, with the body
        // under MSG_EXTRA.
        deliver("notif_title", "Hello", "notif_body", "Plain data message");
        Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals("logged out: the login screen", LoginActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Plain data message", open.getStringExtra(MSG_EXTRA));
        // Notifications are cancelled between deliveries so that get(0) always reads the newest
        // one.
        manager().cancelAll();
        // A data message with no title still shows its body.
        deliver("notif_body", "No title");
        assertEquals("No title", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        manager().cancelAll();
        // With notif_nonative set, per-language keys are used: the English text is picked here,
        // and when no English keys are present, the only language there is used.
        deliver("notif_nonative", "true", "notif_title_en", "Hi", "notif_body_en", "In English",
                "notif_title_fr", "Salut", "notif_body_fr", "En français");
        assertEquals("In English", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        manager().cancelAll();
        deliver("notif_nonative", "true", "notif_title_fr", "Salut", "notif_body_fr", "En français");
        assertEquals("no English text: the one there is", "En français", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        manager().cancelAll();
        // Turning the push flag off stops even notification messages from being shown.
        app.getModule(PushEnabledFlag.class).setEnabled(false);
        deliver("gcm.notification.title", "Muted", "gcm.notification.body", "Not shown");
        assertTrue("push turned off", notifications().isEmpty());
    }

    @Test
    public void badgesGivenPushIsStoredForTheUser() {
        app.saveLogin("ana", "ana123");
        // A badgesgiven event names its count in nbadges and indexes each badge's fields with _0,
        // _1; each badge is stored for the saved user.
        deliver("igevent", "badgesgiven", "nbadges", "2",
                "badge_uri_0", "badge-quiz", "badge_name_0", "Quiz master", "badge_description_0", "All right", "badge_imageId_0", "img-quiz",
                "badge_uri_1", "badge-photo", "badge_name_1", "Photographer", "badge_description_1", "A photo", "badge_imageId_1", "img-photo");

        List<NotificationBadge> quiz = EbocaApplication.Companion.getInstance(app).getBadgeDao().getByUserAndUri("ana", "badge-quiz");
        assertEquals("Quiz master", quiz.get(0).getName());
        assertEquals("img-quiz", quiz.get(0).getImageId());
        assertEquals("Photographer", EbocaApplication.Companion.getInstance(app).getBadgeDao()
                .getByUserAndUri("ana", "badge-photo").get(0).getName());
        // This event only stores badges and posts no notification.
        assertTrue("a data push shows nothing", notifications().isEmpty());
    }

    @Test
    public void openScreenShowsAPostedPayloadInADialog() throws Exception {
        // setup leaves the screen resumed, so it shows the posted payload as an alert with that
        // title and message.
        ActivityController<InfoActivity> screen = Robolectric.buildActivity(InfoActivity.class).setup();
        EventBus.getDefault().post(holder("Notice", "A new category is open"));
        List<Dialog> shown = dialogsOn(screen.get());
        assertEquals(1, shown.size());
        assertEquals("A new category is open", shadowOf((AlertDialog) shown.get(0)).getMessage().toString());
        assertEquals("Notice", shadowOf((AlertDialog) shown.get(0)).getTitle().toString());

        // After pause, a second post adds no dialog, so the count stays at 1.
        screen.pause();
        EventBus.getDefault().post(holder("Notice", "While paused"));
        assertEquals("no dialog on a paused screen", 1, dialogsOn(screen.get()).size());
    }

    /** The dialogs shown on the screen (screens that earlier tests left open get the payload too). */
    private static List<Dialog> dialogsOn(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> on = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && context != screen) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == screen) {
                on.add(dialog);
            }
        }
        return on;
    }

    /** Nothing in the app makes a holder (it has no constructor or setter): its one field is filled as a producer would. */
    private static NotificationPayloadHolder holder(String title, String body) throws ReflectiveOperationException {
        NotificationPayload payload = new NotificationPayload();
        payload.title = title;
        payload.body = body;
        payload.data = new HashMap<>();
        NotificationPayloadHolder holder = new NotificationPayloadHolder();
        Field field = NotificationPayloadHolder.class.getDeclaredField("payload");
        field.setAccessible(true);
        field.set(holder, payload);
        return holder;
    }
}
