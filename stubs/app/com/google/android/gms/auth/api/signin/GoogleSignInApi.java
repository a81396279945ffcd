// Stand-in for Play Services' com.google.android.gms.auth.api.signin.GoogleSignInApi (play-services-auth, not served).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;

public interface GoogleSignInApi {
    OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client);
}
