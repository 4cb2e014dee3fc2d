/*
 * The CopyType chooses the destination: a fixed temp file in app-internal storage or a timestamped
 * JPEG in a public Pictures subfolder. doInBackground stores the destination path in mOutputPath,
 * and onPostExecute treats a null path as failure.
 */
package com.talrozo.anime.wallpaper.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Copies a file off the UI thread and reports the resulting path, or the failure, on the main
 * thread in onPostExecute.
 */
public class CopyFileAsynctask extends AsyncTask<Void, Void, Void> {
    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private File mSource;
    /**
     * Stays null unless the copy finishes; an IOException leaves it null and leads to
     * OnCopyFileFail.
     */
    private String mOutputPath;
    private CopyType mType;
    private OnCopyFileListener mListener;

    public CopyFileAsynctask(Context context, File source, CopyType type, OnCopyFileListener listener) {
        mContext = context;
        mListener = listener;
        mSource = source;
        mType = type;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        switch (mType) {
            case COPY_TEMP_FILE:
                try {
                    mOutputPath = copyTempPhoto(mSource);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case COPY_TO_SDCARD:
                try {
                    mOutputPath = savePhotoToExternal(mSource);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (mOutputPath == null) {
            mListener.OnCopyFileFail();
        } else {
            mListener.OnCopyFileSuccess(mOutputPath);
        }
    }

    /**
     * The nested finally blocks close the input even when opening the output throws. Bytes move in
     * 1024-byte chunks until read returns -1, and the destination's absolute path is returned.
     */
    private String copy(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        try {
            FileOutputStream outStream = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = inStream.read(buf)) > 0) {
                    outStream.write(buf, 0, len);
                }
            } finally {
                outStream.close();
            }
        } finally {
            inStream.close();
        }
        return dst.getAbsolutePath();
    }

    public String copyTempPhoto(File data) throws IOException {
        return copy(data, new File(mContext.getFilesDir(), Constants.PHOTO_TEMP));
    }

    public String savePhotoToExternal(File data) throws IOException {
        // The result of mkdirs is not checked; if the folder is still missing, FileOutputStream
        // throws and the task reports failure.
        File photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Constants.PHOTO_SAVE_DIR);
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        // Names have one-second resolution ("yyyy_MM_dd_HH_mm_ss.jpg"), so two saves within the
        // same second share a name and the later one overwrites the earlier.
        CharSequence time = DateFormat.format("yyyy_MM_dd_HH_mm_ss", new Date());
        String fileName = time.toString() + ".jpg";
        File photo = new File(photoDir, fileName);
        // The path is computed before copying but returned only if copy does not throw.
        String photoPath = photo.getAbsolutePath();
        copy(data, photo);
        return photoPath;
    }

    public interface OnCopyFileListener {
        void OnCopyFileSuccess(String outputPath);

        void OnCopyFileFail();
    }
}
