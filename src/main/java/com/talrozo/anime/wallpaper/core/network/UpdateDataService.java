package com.talrozo.anime.wallpaper.core.network;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.AsyncTask;
import android.os.IBinder;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.ServiceCompat;

import com.talrozo.anime.wallpaper.R;
import com.talrozo.anime.wallpaper.config.FetchPreConfig;

/**
 * Started with startForegroundService by the push handler: goes foreground at once, refreshes the
 * remote config through FetchPreConfig, then leaves the foreground and stops.
 */
public class UpdateDataService extends Service {
    private final String NOTI_CHANNEL_ID = "update_data_channel";
    private final int NOTI_ID = 1001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Channels need API 26; below that the compat call does nothing.
        NotificationManagerCompat.from(this).createNotificationChannel(
                new NotificationChannelCompat.Builder(NOTI_CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                        .setName("update-data-channel").build());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTI_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name));
        // The service type is passed on API 29+ only; ServiceCompat picks the right call.
        ServiceCompat.startForeground(this, NOTI_ID, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);

        new FetchPreConfig(this) {
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                ServiceCompat.stopForeground(UpdateDataService.this, ServiceCompat.STOP_FOREGROUND_REMOVE);
                stopSelf();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
