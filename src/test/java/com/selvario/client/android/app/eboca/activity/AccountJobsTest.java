/*
 * Exercises the account screens through Robolectric against the BackendStandIn. It covers the
 * two-step login on LoginActivity, setting a password for a pending account, reusing a stored
 * login, logging out from the category menu, showing the description once per user, and the help
 * mail. Before each test the event bus is reset and the backend is started on the port the
 * resources name; it is stopped afterwards. Outcomes are read from toasts, started intents, the
 * app's stored login and clients, and the backend's user records.
 */
package com.selvario.client.android.app.eboca.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.selvario.client.android.app.eboca.FreshProcess.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.requests.RetrofitCallTask;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.eboca.FreshProcess;
import com.selvario.client.android.app.eboca.R;
import com.selvario.stub.backend.BackendStandIn;

import es.bellalia.citius.hmb.model.User;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;

/** The account jobs, from the login screen to logging out, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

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
        backend.stop();
    }


    /**
     * Sets the text directly, as typing would leave it. No key events are sent.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Only VISIBLE counts as shown. INVISIBLE and GONE both read as hidden.
     */
    private static boolean shown(Activity screen, int view) {
        return screen.findViewById(view).getVisibility() == View.VISIBLE;
    }

    private LoginActivity login() {
        // setup() takes the screen through create, start and resume, so its views and click
        // listeners are ready.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void logInWithUserNameAndPassword() throws Exception {
        LoginActivity screen = login();
        type(screen, R.id.username_input, "ana");
        // The first click sends only the user name. The password field appears after the backend's
        // answer, so the test waits for it.
        screen.findViewById(R.id.login_btn).performClick();
        await(() -> shown(screen, R.id.login_password_input));
        assertFalse("an active account sets no new password", shown(screen, R.id.login_password_input_verification));

        type(screen, R.id.login_password_input, "ana123");
        screen.findViewById(R.id.login_btn).performClick();
        // A successful login finishes the screen. Waiting on isFinishing covers the backend round
        // trip before the started intent and stored login are read.
        await(screen::isFinishing);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DescriptionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ana", app.getLoginUser());
        assertEquals("ana123", app.getLoginPassword());
        assertNotNull("the logged-in clients exist", app.getClients().getDbClient());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsStayOnLogin() throws Exception {
        LoginActivity screen = login();
        // With both fields empty the check happens on the spot, so the toast is there without
        // waiting.
        screen.findViewById(R.id.login_btn).performClick();
        assertEquals(app.getString(R.string.act_login_err_insertdata), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.username_input, "ana");
        screen.findViewById(R.id.login_btn).performClick();
        await(() -> shown(screen, R.id.login_password_input));
        type(screen, R.id.login_password_input, "wrong");
        screen.findViewById(R.id.login_btn).performClick();
        // The bad-login toast comes after a backend round trip, so the test waits for its text
        // instead of reading it at once.
        await(() -> app.getString(R.string.act_login_err_badlogin).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(app.getLoginUser());
    }

    @Test
    public void pendingAccountSetsItsPasswordThenLogsIn() throws Exception {
        LoginActivity screen = login();
        type(screen, R.id.username_input, "bruno");
        screen.findViewById(R.id.login_btn).performClick();
        // For a pending account the verification field also appears, for choosing a new password.
        await(() -> shown(screen, R.id.login_password_input_verification));

        type(screen, R.id.login_password_input, "new-pass");
        type(screen, R.id.login_password_input_verification, "other-pass");
        screen.findViewById(R.id.login_btn).performClick();
        // Mismatched fields and a password failing the length check are both rejected locally.
        // Each toast is read at once, with no wait.
        assertEquals(app.getString(R.string.error_login_err_pass), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.login_password_input, "short");
        type(screen, R.id.login_password_input_verification, "short");
        screen.findViewById(R.id.login_btn).performClick();
        assertEquals(app.getString(R.string.error_password_length), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.login_password_input, "new-pass");
        type(screen, R.id.login_password_input_verification, "new-pass");
        screen.findViewById(R.id.login_btn).performClick();
        // Once both fields match, the new password is sent. The backend then holds it, the account
        // is no longer pending, and the login goes through.
        await(screen::isFinishing);
        assertEquals("bruno", app.getLoginUser());
        assertFalse(backend.state().users.get("bruno").pending);
        assertEquals("new-pass", backend.state().users.get("bruno").password);
    }

    @Test
    public void storedLoginWorksAfterARestart() throws Exception {
        // Stores the login as an earlier run would have, with no screen involved. The clients
        // built from it must then reach the backend.
        app.saveLogin("ana", "ana123");
        BackgroundTask<Void, Void> task = new BackgroundTask<Void, Void>(app, "restored") {
            @Override
            protected Void runInBackground(Void... params) {
                return null;
            }
        };
        // false means uncached, so the user must come from the backend itself, not from a stored
        // reply.
        User user = new RetrofitCallTask<User>(task, false) {
            @Override
            public Call<User> createCall() {
                return app.getClients().getDbClient().getUser();
            }
        }.execute();
        assertEquals("ana", user.getURI());
    }

    @Test
    public void logOutFromTheMenu() throws Exception {
        app.saveLogin("ana", "ana123");
        app.setDescriptionSeen(true);
        CategorySelectionActivity screen = Robolectric.buildActivity(CategorySelectionActivity.class).setup().get();
        // Lets the screen's posted startup work run before the menu is used.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(screen).clickMenuItem(R.id.menu_main_logout));

        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(app.getLoginUser());
        // After logout, getDbClient must throw NoSuchElementException. If it returns a client, the
        // AssertionError is not caught by this block and the test fails.
        try {
            app.getClients().getDbClient();
            throw new AssertionError("the logged-in clients are dropped");
        } catch (java.util.NoSuchElementException expected) {
        }
    }

    @Test
    public void descriptionIsShownOncePerUser() {
        app.saveLogin("ana", "ana123");
        DescriptionActivity first = Robolectric.buildActivity(DescriptionActivity.class).setup().get();
        assertEquals(app.getString(R.string.desc_title), ((TextView) first.findViewById(R.id.desc_title)).getText().toString());
        assertEquals(app.getString(R.string.description), ((TextView) first.findViewById(R.id.description)).getText().toString());
        // On the first visit the button goes on to the categories and marks the description as
        // seen.
        first.findViewById(R.id.desc_btn).performClick();
        assertEquals(CategorySelectionActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(app.isDescriptionSeen());

        // On a second visit for the same user, the button only closes the screen.
        DescriptionActivity again = Robolectric.buildActivity(DescriptionActivity.class).setup().get();
        again.findViewById(R.id.desc_btn).performClick();
        assertTrue(again.isFinishing());
        assertNull("seen from the menu, it just closes", shadowOf(again).getNextStartedActivity());

        // The seen flag is kept per user, so saving another login reads it back as unseen.
        app.saveLogin("bruno", "x");
        assertFalse("another user has not seen it", app.isDescriptionSeen());
    }

    @Test
    public void helpWritesToSupport() {
        LoginActivity screen = login();
        screen.findViewById(R.id.login_help).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The help button starts a chooser. The mail intent is its EXTRA_INTENT, and the support
        // address is the first recipient.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.contact_mail_to), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(app.getString(R.string.contact_mail_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
