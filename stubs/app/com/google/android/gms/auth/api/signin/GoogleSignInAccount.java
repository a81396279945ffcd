// Stand-in for Play Services' com.google.android.gms.auth.api.signin.GoogleSignInAccount
// (play-services-auth, not served). The signed-in account is the one given by the system property
// "google.signin.idtoken": its ID token is that value and its id is the token's "sub" claim
// (the JWT payload is read, not verified).
package com.google.android.gms.auth.api.signin;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount {
    static final String ID_TOKEN_PROPERTY = "google.signin.idtoken";

    private final String id;
    private final String idToken;

    private GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    /** The account the setting names, or null when no account is signed in on this device. */
    static GoogleSignInAccount fromSettings() {
        String idToken = System.getProperty(ID_TOKEN_PROPERTY);
        if (idToken == null || idToken.isEmpty()) {
            return null;
        }
        return new GoogleSignInAccount(subjectOf(idToken), idToken);
    }

    private static String subjectOf(String idToken) {
        String[] parts = idToken.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            String payload = new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), "UTF-8");
            return new JSONObject(payload).optString("sub", null);
        } catch (IllegalArgumentException | JSONException | java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
