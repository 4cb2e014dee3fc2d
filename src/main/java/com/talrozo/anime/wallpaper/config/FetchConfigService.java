package com.talrozo.anime.wallpaper.config;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

/**
 * Runs FetchPreConfig on the thread pool and stops itself once the four fetches are done.
 */
public class FetchConfigService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new FetchPreConfig(this) {
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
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
