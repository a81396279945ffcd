// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (firebase-iid, not served):
// there is no Firebase backend; the device's push token is the system property "firebase.iid.token"
// (null, as before the real token is issued, while it is unset).
package com.google.firebase.iid;

public class FirebaseInstanceId {
    static final String TOKEN_PROPERTY = "firebase.iid.token";

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return System.getProperty(TOKEN_PROPERTY);
    }
}
