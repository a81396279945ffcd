// Stand-in for Firebase's com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config, not served).
// There is no Firebase backend: a fetch completes at once (through a real play-services-tasks Task)
// and brings no values, so every key answers the default value, as the real one does for a key it
// has no value for.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private FirebaseRemoteConfigSettings configSettings;
    private boolean fetchedNotActivated;

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.configSettings = settings;
    }

    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        // Never throttled and ignores the cache expiration, unlike the real fetch.
        fetchedNotActivated = true;
        return Tasks.forResult(null);
    }

    /** True when a fetched config was waiting to be activated. */
    public synchronized boolean activateFetched() {
        boolean activated = fetchedNotActivated;
        fetchedNotActivated = false;
        return activated;
    }

    public String getString(String key) {
        return DEFAULT_VALUE_FOR_STRING;
    }
}
