/*
 * Drives the sign-ins that need no password of this app: a Google sign-in result handed to
 * GoogleSignInActivity, a device account derived from the Android id, and a refused password login
 * through UserAuthService. Before each test the event bus is reset and the BackendStandIn is
 * started on the port the app's resources name; it is stopped afterwards. Outcomes are read from
 * SelvarioApplication's stored login and clients, and from the backend's user records and call
 * log.
 */
package com.selvario.client.android.app.common.remote.calls;

import static com.selvario.client.android.app.eboca.FreshProcess.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.activities.GoogleSignInActivity;
import com.selvario.client.android.app.common.model.task.ValueItem;
import com.selvario.client.android.app.common.network2.ApiException;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.app.common.util.DeviceId;
import com.selvario.client.android.app.eboca.FreshProcess;
import com.selvario.stub.backend.BackendStandIn;

import org.apache.commons.codec.digest.DigestUtils;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signing in without a Selvario password: with a Google account, or signing the device up. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    private static final int REQUEST_SIGN_IN = 1001;

    private BackendStandIn backend;
    private SelvarioApplication app;

    @Before
    public void startBackend() throws Exception {
        // This must run before the app is touched. The Google test waits for a sticky ValueItem,
        // and one left over from an earlier test would end that wait at once.
        FreshProcess.start();
        app = (SelvarioApplication) RuntimeEnvironment.getApplication();
        backend = FreshProcess.backend(app);
    }

    @After
    public void stopBackend() {
        // The ID token travels through this system property. It is cleared before the backend
        // stops, so a token set by one test never reaches the next, even if stop() throws.
        System.clearProperty("google.signin.idtoken");
        backend.stop();
    }

    /**
     * Builds three dot-separated segments: a base64url header naming RS256, a base64url JSON
     * payload whose sub claim is the given subject, and a constant third segment. The flags give
     * URL-safe, unpadded, unwrapped text as JWT segments use, and only the subject varies between
     * calls.
     */
    private static String idToken(String subject) {
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        return Base64.encodeToString("{\"alg\":\"RS256\"}".getBytes(), flags) + "."
                + Base64.encodeToString(("{\"sub\":\"" + subject + "\"}").getBytes(), flags) + ".c2ln";
    }

    /** The sign-in screen's answer, handed back to the activity as the platform does. */
    private static void signInResult(int resultCode, Intent data) {
        GoogleSignInActivity screen = Robolectric.buildActivity(GoogleSignInActivity.class).setup().get();
        shadowOf(screen).callOnActivityResult(REQUEST_SIGN_IN, resultCode, data);
        // Runs everything the result posted to the main looper, so main-thread work it queued has
        // happened before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private UserAuthService service() {
        // The task's own body does nothing. The tests call the service's methods directly and read
        // their return values.
        return new UserAuthService(new BackgroundTask<Void, Void>(app, "signin_1") {
            @Override
            protected Void runInBackground(Void... params) {
                return null;
            }
        });
    }

    @Test
    public void googleAccountSignsUpWithItsIdTokenAndLogsIn() throws Exception {
        System.setProperty("google.signin.idtoken", idToken("gina@example.com"));
        signInResult(Activity.RESULT_OK, new Intent());
        // Sign-in completes asynchronously, so the loop idles the looper until a ValueItem is
        // sticky on the bus.
        await(() -> EventBus.getDefault().getStickyEvent(ValueItem.class) != null);
        assertEquals("gina@example.com", app.getLoginUser());

        assertTrue(backend.state().users.containsKey("gina@example.com"));
        assertNotNull("the logged-in clients exist", app.getClients().getDbClient());
        assertEquals("gina@example.com", app.getClients().getDbClient().getUser().execute().body().getURI());
    }

    @Test
    public void withoutAGoogleAccountOrWhenCancelledNothingIsSent() {
        signInResult(Activity.RESULT_OK, new Intent());
        signInResult(Activity.RESULT_CANCELED, null); // the user left the sign-in screen
        assertTrue(backend.log().isEmpty());
        assertNull(app.getLoginUser());
    }

    @Test
    public void deviceSignsUpOnceThenLogsIn() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String user = DeviceId.getAndroidIdHash(app);

        assertTrue(service().loginWithSavedCredentials());
        assertEquals(DeviceId.getHashedUserId(app), backend.state().users.get(user).password);
        assertNotEquals("not the hash of the user id", DigestUtils.sha256Hex(user), backend.state().users.get(user).password);
        assertEquals(user, app.getLoginUser());
        assertNotNull(app.getClients().getDbClient());

        // A second saved-credentials login must reuse the device account, so the backend log holds
        // exactly one POST.
        assertTrue(service().loginWithSavedCredentials());
        assertEquals("registered once", 1, backend.log().stream().filter(call -> call.startsWith("POST")).count());
    }

    @Test
    public void aTakenNameWithAnotherPasswordIsRefused() throws Exception {
        try {
            // The existing account has another password, so the backend must refuse the login
            // without changing that password or storing the login.
            service().login("ana", "not-ana");
            throw new AssertionError("refused");
        } catch (Exception expected) {
            // Any exception other than an ApiException makes this cast throw, and the test fails.
            assertEquals(401, ((ApiException) expected).getStatusCode());
        }
        assertEquals("ana123", backend.state().users.get("ana").password);
        assertNull("nothing remembered", app.getLoginUser());
    }
}
