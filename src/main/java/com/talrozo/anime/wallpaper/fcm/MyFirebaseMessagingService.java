/*
 * Handles incoming push messages that carry a data payload. Each one starts UpdateDataService and
 * then builds a notification from the title, message and optional album, url and isShow keys. The
 * tap target depends on url: with no url it opens the splash screen with the album, a Play store
 * link opens a view intent, and any other url goes to the splash screen as an extra. The
 * notification is posted only when isShow is "show", and any exception is logged and not rethrown.
 */
package com.talrozo.anime.wallpaper.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talrozo.anime.wallpaper.R;
import com.talrozo.anime.wallpaper.core.network.UpdateDataService;
import com.talrozo.anime.wallpaper.util.Constants;
import com.talrozo.anime.wallpaper.util.LogDebug;
import com.talrozo.anime.wallpaper.view.splash.SplashActivity;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * The channel created below and the builder must use this same id, or the notification has no
     * channel on API 26 and later.
     */
    private final String NOTI_CHANNEL_ID = "fcm_channel_id";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogDebug.i(TAG, "onMessageReceived " + remoteMessage.toString());
        try {
            // A message with an empty data map is only logged.
            if (remoteMessage.getData().size() > 0) {
                // The refresh starts before the payload is read, so it runs even when no
                // notification is shown.
                updateData();
                Map<String, String> dataPayload = remoteMessage.getData();
                String title = dataPayload.get("title");
                String message = dataPayload.get("message");
                // Optional keys default to empty strings, so the length and equals checks below
                // never meet null; title and message may still be null.
                String album = "", isShow = "", url = "";
                if (dataPayload.containsKey("album")) {
                    album = dataPayload.get("album");
                }
                if (dataPayload.containsKey("isShow")) {
                    isShow = dataPayload.get("isShow");
                }
                if (dataPayload.containsKey("url")) {
                    url = dataPayload.get("url");
                }
                LogDebug.i(TAG, "Message Notification " + title + " @@ " + message + " @@ " + album + " @@ " + url + " @@ " + isShow);
                // Channels exist only from API 26, and creating one whose id is already registered
                // does not reset it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    NotificationChannel notificationChannel = new NotificationChannel(NOTI_CHANNEL_ID, "fcm-channel", NotificationManager.IMPORTANCE_HIGH);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                // A random id in 0 to 59999; if two messages draw the same id, the later
                // notification replaces the earlier one.
                int notificationId = new Random().nextInt(60000);
                LogDebug.i(TAG, "openUrl: " + url);
                Intent intentNotification;
                if (url.length() == 0) {
                    intentNotification = new Intent(this, SplashActivity.class);
                    intentNotification.setAction("com.open.app");
                    intentNotification.putExtra(Constants.INTENT_EXTRA_ALBUM, album);
                } else {
                    // Any url containing the store host opens outside the app through ACTION_VIEW,
                    // and the album is not passed.
                    if (url.contains("play.google.com")) {
                        intentNotification = new Intent(Intent.ACTION_VIEW);
                        intentNotification.setData(Uri.parse(url));
                    } else {
                        intentNotification = new Intent(this, SplashActivity.class);
                        intentNotification.setAction("com.open.app");
                        intentNotification.putExtra(Constants.INTENT_EXTRA_URL, url);
                    }
                }
                // Extras are ignored when intents are matched, so the notification id is the
                // request code: each notification still showing keeps its own extras.
                PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, intentNotification, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTI_CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setContentIntent(contentIntent);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The match is exact and case-sensitive; for any other value the notification is
                // built but never posted.
                if ("show".equals(isShow)) {
                    notificationManager.notify(notificationId, notificationBuilder.build());
                }
            }
        } catch (Exception e) {
            LogDebug.e(TAG, e.getMessage());
        }
    }

    /**
     * On API 26 and later a service started with startForegroundService must call startForeground
     * soon after it starts.
     */
    private void updateData() {
        Intent intentService = new Intent(this, UpdateDataService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intentService);
        } else {
            startService(intentService);
        }
    }
}
