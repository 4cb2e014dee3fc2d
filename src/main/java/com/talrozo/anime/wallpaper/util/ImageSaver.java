/*
 * Saves a bitmap off the main thread and reports back through ImageSaverListener. doInBackground
 * builds the target path, creates the folder and writes the JPEG, returning an error message or
 * null. onPostExecute uses that value to choose the success or failure callback. mPath is set
 * before any I/O, so both callbacks receive the intended path even when writing fails.
 */
package com.talrozo.anime.wallpaper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap as "<fileName>.jpg" in the "<dirName>" folder of the shared Pictures directory,
 * then reports the path on the main thread in onPostExecute.
 */
public class ImageSaver extends AsyncTask<Void, Void, String> {
    /**
     * Used only as the log tag when a write fails.
     */
    private final String TAG = this.getClass().getSimpleName();
    private Bitmap mBitmap;
    private String mDirName;
    private String mFileName;
    private String mPath;
    private ImageSaverListener mListener;

    public ImageSaver(Context context, Bitmap bitmap, String dirName, String fileName, ImageSaverListener listener) {
        mBitmap = bitmap;
        mDirName = dirName;
        mFileName = fileName;
        mListener = listener;
    }

    /**
     * Returns null on success, else the error message.
     */
    @Override
    protected String doInBackground(Void... voids) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), mDirName);
        File file = new File(dir, mFileName + ".jpg");
        mPath = file.getAbsolutePath();
        try {
            // The boolean result is ignored. If the folder cannot be made, the FileOutputStream
            // constructor throws and the failure path below runs.
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                // The finally block closes the stream even if compress throws, and a failure while
                // closing also lands in the catch below.
                out.close();
            }
        } catch (IOException e) {
            LogDebug.e(TAG, "" + e.getMessage());
            // Prefixing with "" turns a null message into the text "null". onPostExecute therefore
            // still receives a non-null value and reports a failure instead of a success.
            return "" + e.getMessage();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String errorMsg) {
        super.onPostExecute(errorMsg);
        if (errorMsg == null) {
            mListener.onSaveSuccess(mPath);
        } else {
            mListener.onSaveFail(mPath, errorMsg);
        }
    }

    public interface ImageSaverListener {
        void onSaveSuccess(String path);

        void onSaveFail(String path, String errorMsg);
    }
}
