// Stand-in for Firebase Messaging's RemoteMessage (Robolectric does not run Firebase's init
// provider): holds a message's data map.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> mData;

    public RemoteMessage(Map<String, String> data) {
        mData = data;
    }

    public Map<String, String> getData() {
        return mData;
    }
}
