/*
 * Shows one Photo full screen and offers four actions from a feature bar: set as wallpaper, save
 * to storage, share and close. The photo arrives as a parcelable intent extra in onCreate, and
 * each action downloads it again through Glide by its path. Wallpaper and share copy the
 * downloaded file to a temporary file and expose it through a FileProvider. Save writes a Bitmap
 * through ImageSaver once the storage permission is held. A single ProgressDialog, created in
 * onCreate, covers the slow steps and is dismissed on pause, on failure or when a flow ends.
 */
package com.talrozo.anime.wallpaper.view.fullscreen;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.otaku.ad.waterfall.AdsManager;
import com.otaku.ad.waterfall.listener.PopupAdsListener;
import com.talrozo.anime.wallpaper.R;
import com.talrozo.anime.wallpaper.core.model.Photo;
import com.talrozo.anime.wallpaper.util.Constants;
import com.talrozo.anime.wallpaper.util.CopyFileAsynctask;
import com.talrozo.anime.wallpaper.util.CopyType;
import com.talrozo.anime.wallpaper.util.ImageSaver;
import com.talrozo.anime.wallpaper.util.LogDebug;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class FullscreenPhotoActivity extends AppCompatActivity
        implements EasyPermissions.PermissionCallbacks {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Matched in onActivityResult to recognise the return from the set-as chooser.
     */
    private final int CODE_REQUEST_SET_WALLPAPER = 111;
    /**
     * Passed to EasyPermissions for the storage permission prompt.
     */
    private final int RC_WRITE_EXTERNAL_STORAGE_PERM = 1;
    private Context mContext;
    ProgressDialog mProgressDialog;
    /**
     * These three view fields are package-private so the binder in this package can assign and
     * clear them.
     */
    RelativeLayout progressBar;
    PhotoView mPhotoView;
    LinearLayout mFeatureBar;
    private Photo mPhoto;

    /**
     * Kept between starting the chooser and onActivityResult, so the read grants can be revoked
     * there.
     */
    private Uri mWallpaperUri;


    public void onFeatureWallpaperClick() {
        // Downloads the image file, copies it to a temp file, then opens a chooser for
        // ACTION_ATTACH_DATA with a content URI that the receiving app can read.
        Glide.with(mContext)
                .downloadOnly()
                .load(mPhoto.getPath())
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(final File resource, Transition<? super File> transition) {
                        // The dialog appears only after the download completes, and is hidden once
                        // the copy succeeds or fails.
                        showProgressDialog(getString(R.string.please_wait));
                        //copy the downloaded file to a temp file
                        CopyFileAsynctask copyFileAsynctask = new CopyFileAsynctask(mContext, resource, CopyType.COPY_TEMP_FILE, new CopyFileAsynctask.OnCopyFileListener() {
                            @Override
                            public void OnCopyFileSuccess(String outputPath) {
                                hideProgressDialog();
                                //create the intent to start another activity with set wallpaper action
                                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // The extension is the text after the last dot: "/cache/tmp.jpg"
                                // gives "jpg" and type "image/jpeg". With no dot, lastIndexOf
                                // yields -1 and the whole path is looked up.
                                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                                        outputPath.substring(outputPath.lastIndexOf('.') + 1));


                                //expose the file to other apps through the FileProvider
                                mWallpaperUri = FileProvider.getUriForFile(
                                        mContext,
                                        "com.talrozo.anime.wallpaper",
                                        new File(outputPath));
                                // The URI above uses authority "com.talrozo.anime.wallpaper",
                                // which must match the manifest's FileProvider or getUriForFile
                                // throws.
                                intent.setDataAndType(mWallpaperUri, mimeType);
                                intent.putExtra("mimeType", mimeType);


                                //grant read access to every app that can handle the intent
                                List<ResolveInfo> resInfoList = getPackageManager()
                                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                for (ResolveInfo resolveInfo : resInfoList) {
                                    String packageName = resolveInfo.activityInfo.packageName;
                                    // These grants stay until revokeUriPermission in
                                    // onActivityResult; a cancelled chooser leaves them in place.
                                    grantUriPermission(packageName, mWallpaperUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }

                                // Started for a result so that onActivityResult can show the
                                // success toast and revoke the grants.
                                startActivityForResult(Intent.createChooser(intent, getString(R.string.set_as)), CODE_REQUEST_SET_WALLPAPER);
                            }

                            @Override
                            public void OnCopyFileFail() {
                                // The download succeeded but the copy failed, so this dismisses
                                // the dialog and shows the failure toast.
                                showActionFail();
                            }
                        });
                        copyFileAsynctask.execute();
                    }
                });

    }

    /**
     * Saving goes through the permission check; savePhoto runs now or after the user grants
     * access.
     */
    public void onFeatureSaveClick() {
        requestStoragePermission();
    }

    public void onFeatureShareClick() {
        sharePhoto();
    }

    public void onFeatureExitClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field so the anonymous callbacks below can use the activity as a Context.
        mContext = this;

        //full screen
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_fullscreen_photo);
        // Must follow setContentView so the binder can find the layout's views; before this call
        // the view fields are null.
        ButterKnife.bind(this);

        // Created once here; showProgressDialog reuses it for every action.
        mProgressDialog = new ProgressDialog(this);

        // The extra must be present, because mPhoto is dereferenced just below and by every
        // action.
        mPhoto = getIntent().getParcelableExtra(Constants.INTENT_EXTRA_PHOTO);

        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });

        //load image from internet
        Glide.with(mContext)
                .load(mPhoto.getPath())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide apply its normal failure handling. The
                        // loading overlay stays visible, because only the success path hides it.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Hides the loading overlay once the image arrives. Returning false lets
                        // Glide still set the drawable on the PhotoView.
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(mPhotoView);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A popup ad is requested on every resume, including the return from the share and
        // set-wallpaper choosers; both callbacks do nothing.
        AdsManager.getInstance().showPopup(this, new PopupAdsListener() {
            @Override
            public void OnShowFail() {

            }

            @Override
            public void OnClose() {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any dialog still showing when another screen, such as a chooser, takes over.
        hideProgressDialog();
    }

    /**
     * Not cancelable, so back or an outside touch cannot close it; each flow must call
     * hideProgressDialog itself.
     */
    protected void showProgressDialog(String message) {
        mProgressDialog.setMessage(message);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * The null check covers calls made before onCreate has created the dialog.
     */
    protected void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Closes the progress dialog and tells the user that the download, copy or save failed.
     */
    private void showActionFail() {
        hideProgressDialog();
        Toast.makeText(mContext, getString(R.string.action_fail), Toast.LENGTH_LONG).show();
    }

    private void sharePhoto() {
        showProgressDialog(getString(R.string.please_wait));
        Glide.with(mContext)
                .downloadOnly()
                .load(mPhoto.getPath())
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(final File resource, Transition<? super File> transition) {
                        new CopyFileAsynctask(mContext, resource, CopyType.COPY_TEMP_FILE,
                                new CopyFileAsynctask.OnCopyFileListener() {
                                    @Override
                                    public void OnCopyFileSuccess(final String outputPath) {
                                        // The dialog stays up for one more second before the
                                        // chooser opens, and is hidden right after startActivity.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(Intent.ACTION_SEND);
                                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                Uri imageUri = FileProvider.getUriForFile(
                                                        mContext,
                                                        "com.talrozo.anime.wallpaper",
                                                        new File(outputPath));
                                                intent.setType("image/*");
                                                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                                // The chooser gets an empty title. Unlike the
                                                // wallpaper flow, no explicit grants are made; only
                                                // the intent's read flag is set.
                                                mContext.startActivity(Intent.createChooser(intent, ""));
                                                hideProgressDialog();
                                            }
                                        }, 1000);
                                    }

                                    @Override
                                    public void OnCopyFileFail() {
                                        showActionFail();
                                    }
                                }).execute();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Download failure: hides the spinner shown at the start and reports the
                        // failure.
                        showActionFail();
                    }
                });
    }

    /**
     * Loads the photo as a Bitmap and passes it to ImageSaver with a timestamp file name in
     * Constants.PHOTO_SAVE_DIR. On success it waits a second, hides the dialog, shows the path in
     * a toast and requests a popup ad.
     */
    private void savePhoto() {
        showProgressDialog(getString(R.string.please_wait));
        Glide.with(mContext)
                .asBitmap()
                .load(mPhoto.getPath())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                        // The name is day_month_year_hour_minute_second, with a 24-hour hour
                        // field.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                        // The date uses the default locale, so two saves in the same second get
                        // the same name. The save runs on the shared thread pool, not on the
                        // serial executor that plain execute() uses for the copy tasks.
                        new ImageSaver(mContext, resource, Constants.PHOTO_SAVE_DIR, sdf.format(new Date()), new ImageSaver.ImageSaverListener() {
                            @Override
                            public void onSaveSuccess(final String path) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgressDialog();

                                        // The path is appended directly after the success text,
                                        // with no separator.
                                        Toast.makeText(mContext, getString(R.string.save_success) + path, Toast.LENGTH_LONG).show();

                                        //show popup ads
                                        AdsManager.getInstance().showPopup(FullscreenPhotoActivity.this, new PopupAdsListener() {
                                            @Override
                                            public void OnShowFail() {

                                            }

                                            @Override
                                            public void OnClose() {

                                            }
                                        });

                                    }
                                }, 1000);

                            }

                            @Override
                            public void onSaveFail(final String path, String errorMsg) {
                                // The path and error message are ignored; only the generic failure
                                // toast is shown.
                                showActionFail();
                            }
                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        showActionFail();
                    }
                });
    }


    /**
     * Acts only on RESULT_OK for CODE_REQUEST_SET_WALLPAPER: it shows the success toast and
     * revokes the read grants given to every candidate app. Other results, including a cancelled
     * chooser, do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDebug.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case CODE_REQUEST_SET_WALLPAPER:
                        Toast.makeText(mContext, getString(R.string.set_wallpaper_success), Toast.LENGTH_SHORT).show();
                        revokeUriPermission(mWallpaperUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        break;
                    default:
                        break;
                }
            default:
                break;
        }
    }


    /**
     * If WRITE_EXTERNAL_STORAGE is already held, saves at once. Otherwise EasyPermissions shows
     * the rationale and asks for it, and the answer comes back through onPermissionsGranted or
     * onPermissionsDenied.
     */
    private void requestStoragePermission() {
        String perms = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (EasyPermissions.hasPermissions(this, perms)) {
            savePhoto();
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_storage),
                    RC_WRITE_EXTERNAL_STORAGE_PERM,
                    perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call the PermissionCallbacks methods below on
        // this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Any granted request, whatever its code, starts a save; the storage request is the only one
     * this activity makes.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        savePhoto();
    }

    /**
     * A denial leaves the screen unchanged and shows no message.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    /**
     * Back closes the screen directly, like the exit button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Tapping the photo hides a visible bar at once, or shows it and schedules a hide after 6000
     * ms. Pending hides are never cancelled, so a bar shown again within six seconds disappears
     * when the older timer fires.
     */
    private void toggle() {
        if (mFeatureBar.getVisibility() == View.VISIBLE) {
            mFeatureBar.setVisibility(View.GONE);
        } else {
            mFeatureBar.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFeatureBar.setVisibility(View.GONE);
                }
            }, 6000);
        }
    }

}
