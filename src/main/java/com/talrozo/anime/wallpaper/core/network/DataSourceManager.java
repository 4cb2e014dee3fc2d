/*
 * A single shared instance starts photo scrapes for an album and forwards the task's callbacks to
 * an OnLoadPhotosListener. The first getInstance call keeps its Context, and later calls return
 * the same object and ignore theirs.
 */
package com.talrozo.anime.wallpaper.core.network;

import android.content.Context;
import android.os.AsyncTask;

import com.talrozo.anime.wallpaper.core.model.Photo;

import java.util.ArrayList;

public class DataSourceManager {
    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private static DataSourceManager instance;

    private DataSourceManager(Context context) {
        mContext = context;

    }

    public static DataSourceManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataSourceManager(context);
        }
        return instance;
    }

    /**
     * Always requests page 1. The thread pool executor lets this task run beside other AsyncTasks
     * instead of waiting in the default serial queue, and the listener is called on that worker
     * thread.
     */
    public void getPhotoList(final String album, final OnLoadPhotosListener listener) {
        new AlphaCoderDataTask(mContext, album, 1, new AlphaCoderDataTask.Listener() {
            @Override
            public void OnLoadPhotoSuccessful(ArrayList<Photo> photosLoaded) {
                listener.OnLoadPhotosSuccess(photosLoaded);
            }

            @Override
            public void OnLoadPhotoFailed() {
                listener.OnLoadPhotosFail();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
