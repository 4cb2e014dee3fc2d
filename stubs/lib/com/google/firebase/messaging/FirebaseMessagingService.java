// Stand-in for Firebase Messaging's FirebaseMessagingService (Robolectric does not run Firebase's
// init provider): a plain Service whose onMessageReceived a subclass overrides.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
