// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging, not served):
// as with the real service, an intent with action com.google.firebase.MESSAGING_EVENT (the manifest's
// filter) delivers a message, built from the intent's extras, to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    private static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public FirebaseMessagingService() {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && MESSAGING_EVENT.equals(intent.getAction())) {
            // Delivered even for notification messages the real service shows itself while the app
            // is in the background.
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
