// Stand-in for Play Services' com.google.android.gms.auth.api.Auth (play-services-auth, not served).
// Silent sign-in answers at once with the account of GoogleSignIn's stand-in.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.Status;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(client.getContext());
            final GoogleSignInResult result = new GoogleSignInResult(account,
                    account != null ? Status.RESULT_SUCCESS : new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
            return new OptionalPendingResult<GoogleSignInResult>() {
                @Override
                public GoogleSignInResult await() {
                    // Here await() returns the stored result at once on any thread, the main
                    // thread included; the real await() blocks until the result is ready and
                    // refuses the main thread.
                    return result;
                }
            };
        }
    };

    private Auth() {
    }
}
