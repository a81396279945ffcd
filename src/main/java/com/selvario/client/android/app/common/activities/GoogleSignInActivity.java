/*
 * Runs Google sign-in for an activity and turns a signed-in Google account into a login request.
 * An account comes from the sign-in result delivered to onActivityResult or from the last account
 * Google Sign-In remembers. launchLoginTask reads the account's id and ID token and hands both to
 * ChallengeCheckTask. When no account is usable, onSignInUnavailable is called; it does nothing
 * here, so subclasses can override it. The companion's trySilentSignIn needs no activity result:
 * it connects a GoogleApiClient, tries a silent sign-in, and then either posts a login event or
 * clears the stored login and starts the interactive flow.
 */
package com.selvario.client.android.app.common.activities;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.background.BackgroundTaskActivity;
import com.selvario.client.android.app.common.services.LoginHandler;
import com.selvario.client.android.app.common.requests.ChallengeCheckTask;
import com.selvario.client.android.app.common.requests.LoginTask;

import org.greenrobot.eventbus.EventBus;

public class GoogleSignInActivity extends BackgroundTaskActivity {
    public static final Companion COMPANION = new Companion(null);
    private static final int REQUEST_SIGN_IN = 1001;
    private static final int REQUEST_SIGN_IN_RESOLUTION = 1002;
    /**
     * Set only when handleSignInResult succeeds; while it is null, launchLoginTask uses the last
     * signed-in account instead.
     */
    private GoogleSignInAccount signedInAccount;


    public void startSignIn() {
        launchLoginTask();
    }

    /**
     * Decides from Google Sign-In's last signed-in account, not from signedInAccount, so a fresh
     * result leads to a login only if Google Sign-In has also recorded that account.
     */
    public final void signInIfAuthorized() {
        if (isGoogleSignedIn()) {
            startSignIn();
        } else {
            onSignInUnavailable();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SIGN_IN) {
            // The task finishes asynchronously; the listener passes it to handleSignInResult
            // whether it succeeded or failed.
            GoogleSignIn.getSignedInAccountFromIntent(data).addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public final void onComplete(Task<GoogleSignInAccount> task) {
                    Intrinsics.checkParameterIsNotNull(task, "task");
                    GoogleSignInActivity.this.handleSignInResult(task);
                }
            });
        }

    }

    private boolean isGoogleSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }


    public void onSignInUnavailable() {
    }

    /**
     * getResult rethrows a failed or cancelled sign-in as ApiException, which leads to
     * onSignInUnavailable instead of a login attempt.
     */
    public final void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        Intrinsics.checkParameterIsNotNull(completedTask, "completedTask");
        try {
            this.signedInAccount = completedTask.getResult(ApiException.class);
            signInIfAuthorized();
        } catch (ApiException exception) {
            exception.printStackTrace();
            onSignInUnavailable();
        }

    }

    public final void launchLoginTask() {
        // Prefers the account from the latest result; if neither source has one, nothing is
        // launched and no callback fires.
        GoogleSignInAccount acc = this.signedInAccount == null ?  GoogleSignIn.getLastSignedInAccount(this) : this.signedInAccount;
        if (acc != null){
            String userName = acc.getId();
            String authCode = acc.getIdToken();
            new ChallengeCheckTask(this,"logint01").execute(userName, authCode);

        }
    }


    public static final class Companion {
        private Companion() {
        }

        /**
         * blockingConnect and await block the calling thread, so this must run off the main
         * thread. Returns true only when an ID token was obtained and the login event was posted.
         * If the silent sign-in yields no token, the context is cast to Activity, so in that case
         * it must be an Activity.
         */
        public final boolean trySilentSignIn(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            String id = context.getString(R.string.default_web_client_id);

            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(id).requestEmail().build();
            GoogleApiClient apiClient = (new GoogleApiClient.Builder(context)).addApi(Auth.GOOGLE_SIGN_IN_API,
                gso).build();
            try {
                ConnectionResult result = apiClient.blockingConnect();
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                boolean success;
                GoogleSignInAccount acc;
                if (result.isSuccess()) {
                    GoogleSignInResult googleSignInResult = Auth.GoogleSignInApi.silentSignIn(apiClient).await();
                    Intrinsics.checkExpressionValueIsNotNull(googleSignInResult, "googleSignInResult");

                    String authCode;
                    String email;
                    acc = googleSignInResult.getSignInAccount();
                    if (acc != null) {
                        email = acc.getId();
                    } else {
                        email = null;
                    }

                    acc = googleSignInResult.getSignInAccount();
                    if (acc != null) {
                        authCode = acc.getIdToken();
                    } else {
                        authCode = null;
                    }

                    if (authCode != null) {
                        EventBus.getDefault().post(new LoginTask.LoginEvent(email, authCode));
                        return true;
                    }
                    // No token: the stored credentials are wiped and login is forced through
                    // LoginHandler with both flags set.
                    SelvarioApplication.get(context).setLoggedIn(false);
                    SelvarioApplication.get(context).saveLogin(null, null);
                    SelvarioApplication.get(context).getModule(LoginHandler.class).invokeLogin((Activity) context, true, true);
                    success = false;
                } else {
                    // Connection failed: only the logged-in flag is cleared; saved credentials
                    // stay and no login screen is started.
                    SelvarioApplication.get(context).setLoggedIn(false);
                    success = false;
                }

                return success;
            }
            finally {
                apiClient.disconnect();
            }
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
