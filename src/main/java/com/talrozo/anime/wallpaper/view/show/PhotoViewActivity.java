/*
 * Shows one album's photos in a pager, with actions on the photo in view: favourite toggle, set as
 * wallpaper, save, share and full screen. onCreate takes the album from the launching intent,
 * loads its photos through DataSourceManager and opens on the photo whose path matches the passed
 * signature. Page changes keep mPhoto current, and the photo actions do nothing while it is null.
 * Wallpaper and share download with Glide, copy via CopyFileAsynctask and offer a FileProvider URI
 * in a chooser. Save checks storage permission through EasyPermissions, then writes a bitmap with
 * ImageSaver. Popup ads follow actions, page changes and resumes.
 */
package com.talrozo.anime.wallpaper.view.show;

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
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.otaku.ad.waterfall.AdsManager;
import com.otaku.ad.waterfall.listener.PopupAdsListener;
import com.talrozo.anime.wallpaper.R;
import com.talrozo.anime.wallpaper.core.database.DBHelper;
import com.talrozo.anime.wallpaper.core.model.Album;
import com.talrozo.anime.wallpaper.core.model.Photo;
import com.talrozo.anime.wallpaper.core.network.DataSourceManager;
import com.talrozo.anime.wallpaper.core.network.OnLoadPhotosListener;
import com.talrozo.anime.wallpaper.util.Constants;
import com.talrozo.anime.wallpaper.util.CopyFileAsynctask;
import com.talrozo.anime.wallpaper.util.CopyType;
import com.talrozo.anime.wallpaper.util.ImageSaver;
import com.talrozo.anime.wallpaper.util.LogDebug;
import com.talrozo.anime.wallpaper.view.fullscreen.FullscreenPhotoActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PhotoViewActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
	private final String TAG = getClass().getSimpleName();
    /**
     * Request code handed to EasyPermissions. onPermissionsGranted does not check it and always
     * saves.
     */
    private final int RC_WRITE_EXTERNAL_STORAGE_PERM = 1;
	private Context mContext;
	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.photo_pager)
	ViewPager mPhotoPager;
    @BindView(R.id.img_avatar)
    ImageView mImgAvatar;

    /**
     * The same list object is handed to the pager adapter. It is filled in place, so the adapter
     * must be notified after each change.
     */
    private ArrayList<Photo> mPhotoList = new ArrayList<>();
	private Album mAlbum;

    /**
     * Photo on the current page. It stays null until a non-empty photo list loads, and until then
     * the wallpaper, save, share and full-screen handlers return at once.
     */
    private Photo mPhoto;
	ProgressDialog mProgressDialog;
    /**
     * Request code for the set-as chooser. onActivityResult matches on it to confirm success and
     * revoke the read grant.
     */
    private final int CODE_REQUEST_SET_WALLPAPER = 111;
    /**
     * Kept from the moment the chooser starts until onActivityResult, so the read permission on
     * this same URI can be revoked there.
     */
    private Uri mWallpaperUri;

	@OnClick(R.id.btn_back)
	public void back() {
        finish();
	}

	@OnClick(R.id.btn_feature_favourite)
	public void onFeatureFavouriteClick() {
		// Any value other than LIKE becomes LIKE, and LIKE becomes UNLIKE. The whole album is then
		// written back through insertAlbum.
		mAlbum.setFavorite(mAlbum.getFavorite() == Constants.LIKE ? Constants.UNLIKE : Constants.LIKE);
		DBHelper.getInstance(mContext).insertAlbum(mAlbum);
	}

	@OnClick(R.id.btn_feature_wallpaper)
	public void onFeatureWallpaperClick() {
        if (mPhoto == null) return;
        // downloadOnly fetches the image file itself instead of a decoded bitmap. It is then
        // copied as a temp file, and that copy's path is what gets shared.
        Glide.with(mContext)
                .downloadOnly()
                .load(mPhoto.getPath())
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        // The dialog appears only once the download has finished. It is hidden
                        // when the copy succeeds or fails.
                        showProgressDialog(getString(R.string.please_wait));
                        new CopyFileAsynctask(mContext, resource, CopyType.COPY_TEMP_FILE, new CopyFileAsynctask.OnCopyFileListener() {
                            @Override
                            public void OnCopyFileSuccess(String outputPath) {
                                hideProgressDialog();
                                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // The MIME type comes from the text after the last dot. For
                                // example, "/cache/x.jpg" gives "jpg" and so image/jpeg. A path
                                // with no dot makes lastIndexOf return -1, so the whole path is
                                // used as the extension.
                                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(outputPath.substring(outputPath.lastIndexOf('.') + 1));
                                // The authority must name a FileProvider the app declares, or
                                // getUriForFile throws.
                                mWallpaperUri = FileProvider.getUriForFile(mContext, "com.talrozo.anime.wallpaper", new File(outputPath));
                                intent.setDataAndType(mWallpaperUri, mimeType);
                                intent.putExtra("mimeType", mimeType);
                                // Let every app that can set the image read the shared file
                                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                for (ResolveInfo resolveInfo : resInfoList) {
                                    String packageName = resolveInfo.activityInfo.packageName;
                                    // The chooser's targets are separate apps, so each package
                                    // that can handle ACTION_ATTACH_DATA is given read access to
                                    // the URI directly.
                                    grantUriPermission(packageName, mWallpaperUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                                // Started for result so that onActivityResult can report success
                                // and revoke the grants made above.
                                startActivityForResult(Intent.createChooser(intent, getString(R.string.set_as)), CODE_REQUEST_SET_WALLPAPER);
                                AdsManager.getInstance().showPopup(PhotoViewActivity.this, new PopupAdsListener() {
                                    @Override
                                    public void OnClose() {

                                    }

                                    @Override
                                    public void OnShowFail() {

                                    }
                                });
                            }

                            @Override
                            public void OnCopyFileFail() {
                                showActionFail();
                            }
                        }).execute();
                    }
                });
	}

	@OnClick(R.id.btn_feature_save)
	public void onFeatureSaveClick() {
        if (mPhoto == null) return;
        requestStoragePermission();
	}

	@OnClick(R.id.btn_feature_share)
	public void onFeatureShareClick() {
        if (mPhoto == null) return;
        sharePhoto();
	}

	@OnClick(R.id.btn_feature_full_screen)
	public void onFeatureFullScreenClick() {
		if (mPhoto == null) return;
		Intent intent = new Intent(mContext, FullscreenPhotoActivity.class);
		intent.putExtra(Constants.INTENT_EXTRA_ALBUM, mAlbum);
		intent.putExtra(Constants.INTENT_EXTRA_PHOTO, mPhoto);
		// The index comes from the pager itself and is used to pass the current photo's path as
		// the signature.
		int currentIndex = mPhotoPager.getCurrentItem();
		try {
			// The current photo's path goes along too. If the pager position has no entry, this
			// extra is left out.
			intent.putExtra(Constants.INTENT_EXTRA_PHOTO_CLICK_SIGNATURE, mPhotoList.get(currentIndex).getPath());
		} catch (IndexOutOfBoundsException exception) {
			LogDebug.e(TAG, exception.getMessage());
		}
		startActivity(intent);
		// The activity closes after launching full screen, so leaving that screen does not return
		// here.
		finish();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_view_photo);
		// Must follow setContentView, because the binder looks up the toolbar, pager, avatar and
		// buttons in the inflated layout.
		ButterKnife.bind(this);

		setSupportActionBar(mToolbar);
		getSupportActionBar().setTitle("");

		// A single dialog is reused by every long action, and showProgressDialog resets its
		// message each time.
		mProgressDialog = new ProgressDialog(this);

		mPhotoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
                // Each page change may show a popup ad before mPhoto is moved to the new page.
                AdsManager.getInstance().showPopup(PhotoViewActivity.this, new PopupAdsListener() {
                    @Override
                    public void OnClose() {

                    }

                    @Override
                    public void OnShowFail() {

                    }
                });
				// If the position is past the end of the list, the catch leaves mPhoto on the
				// previous photo.
				try {
					mPhoto = mPhotoList.get(position);
				} catch (IndexOutOfBoundsException exception) {
					LogDebug.i(TAG, exception.getMessage());
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		Intent intent = getIntent();
		if (intent != null) {
			// The album is needed from here on: the avatar load and the photo query below both
			// call methods on it.
			mAlbum = intent.getParcelableExtra(Constants.INTENT_EXTRA_ALBUM);

            RequestOptions requestOptions = new RequestOptions().centerCrop();
            // centerCrop fills the avatar view and trims whatever overflows.
            Glide.with(mContext).load(mAlbum.getFeaturedPhotoUrl()).apply(requestOptions).into(mImgAvatar);
		}

		// Path of the photo whose tap opened this screen. It picks the starting page and may be
		// null.
		final String signature = intent.getStringExtra(Constants.INTENT_EXTRA_PHOTO_CLICK_SIGNATURE);
		LogDebug.i(TAG, "signature: " + signature);
		// The adapter starts empty and shares mPhotoList, so appending to the list later is what
		// fills the pager.
		mPhotoPager.setAdapter(new PhotoPagerAdapter(getSupportFragmentManager(), mPhotoList));
		DataSourceManager.getInstance(this).getPhotoList(mAlbum.getName(), new OnLoadPhotosListener() {
			@Override
			public void OnLoadPhotosSuccess(final ArrayList<Photo> photos) {
				// The list and pager are only touched on the main thread, whatever thread delivers
				// this callback.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Photos are appended rather than replacing the list. The adapter is
						// notified right after so the pager sees the new count.
						mPhotoList.addAll(photos);
						mPhotoPager.getAdapter().notifyDataSetChanged();
						// Starting page is the first photo whose path equals the signature, or
						// else 0. For example, with paths [a, b, c] and signature b the index is
						// 1. A null or unmatched signature keeps 0.
						int currentIndex = 0;
						try {
							for (int i = 0; i < mPhotoList.size(); i++) {
								if (signature != null && signature.equals(mPhotoList.get(i).getPath())) {
									currentIndex = i;
									break;
								}
							}

							// On an empty list get(0) throws. The catch leaves mPhoto null, so the
							// photo actions stay inert.
							mPhoto = mPhotoList.get(currentIndex);
						} catch (IndexOutOfBoundsException exception) {
							LogDebug.i(TAG, exception.getMessage());
						}
						// Passing false skips the scroll animation, so the pager opens directly on
						// the chosen photo.
						mPhotoPager.setCurrentItem(currentIndex, false);
					}
				});
			}

			@Override
			public void OnLoadPhotosFail() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A failed load keeps the pager empty and only shows the failure toast.
						showActionFail();
					}
				});
			}
		});
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        AdsManager.getInstance().showBanner(this, findViewById(R.id.banner));
        AdsManager.getInstance().showPopup(this, new PopupAdsListener() {
            @Override
            public void OnClose() {

            }

            @Override
            public void OnShowFail() {

            }
        });
    }

    /**
     * The dialog can't be cancelled by the user. Every path that shows it needs a matching
     * hideProgressDialog, and onPause also closes it.
     */
    protected void showProgressDialog(String text) {
        mProgressDialog.setMessage(text);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open dialog when the activity leaves the foreground, for example when a
        // chooser covers it.
        hideProgressDialog();
    }

    protected void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Closes the progress dialog and tells the user that the load, copy or save failed.
     */
    private void showActionFail() {
        hideProgressDialog();
        Toast.makeText(mContext, getString(R.string.action_fail), Toast.LENGTH_LONG).show();
    }

    /**
     * The dialog is shown before the download starts and is hidden after the chooser opens, or when
     * the download or the copy fails.
     */
    private void sharePhoto() {
        showProgressDialog(getString(R.string.please_wait));

        // Downloads the original file rather than a decoded bitmap, so the shared bytes are those
        // of the source image.
        Glide.with(mContext).
                downloadOnly()
                .load(mPhoto.getPath())
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull final File resource, @Nullable Transition<? super File> transition) {
                        new CopyFileAsynctask(
                                mContext,
                                resource,
                                CopyType.COPY_TEMP_FILE,
                                new CopyFileAsynctask.OnCopyFileListener() {
                                    @Override
                                    public void OnCopyFileSuccess(final String outputPath) {
                                        // new Handler() binds to the looper of the thread running
                                        // this callback, and the chooser opens one second later.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(Intent.ACTION_SEND);
                                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                Uri uri = FileProvider.getUriForFile(mContext, "com.talrozo.anime.wallpaper", new File(outputPath));
                                                intent.setType("image/*");
                                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                                // Started without a result code, so onActivityResult
                                                // is not involved and mWallpaperUri is untouched.
                                                mContext.startActivity(Intent.createChooser(intent, ""));
                                                hideProgressDialog();
                                                AdsManager.getInstance().showPopup(PhotoViewActivity.this, new PopupAdsListener() {
                                                    @Override
                                                    public void OnClose() {

                                                    }

                                                    @Override
                                                    public void OnShowFail() {

                                                    }
                                                });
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
                        showActionFail();
                    }
                });

    }

    private void savePhoto() {
        showProgressDialog(getString(R.string.please_wait));

        // asBitmap decodes the image so that ImageSaver receives a Bitmap rather than a file.
        Glide.with(mContext)
                .asBitmap()
                .load(mPhoto.getPath())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // HH is the 24-hour field. The name repeats only for two saves in the same
                        // second.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                        // The timestamp string is given as the file name, and PHOTO_SAVE_DIR as
                        // the directory. THREAD_POOL_EXECUTOR lets the save run alongside other
                        // AsyncTasks instead of waiting in the default serial queue.
                        new ImageSaver(
                                mContext,
                                resource,
                                Constants.PHOTO_SAVE_DIR,
                                dateFormat.format(new Date()),
                                new ImageSaver.ImageSaverListener() {
                                    @Override
                                    public void onSaveSuccess(final String path) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideProgressDialog();
                                                // The path reported by ImageSaver is appended to the
                                                // success text.
                                                Toast.makeText(mContext, getString(R.string.save_success) + path, Toast.LENGTH_LONG).show();
                                                AdsManager.getInstance().showPopup(PhotoViewActivity.this, new PopupAdsListener() {
                                                    @Override
                                                    public void OnClose() {

                                                    }

                                                    @Override
                                                    public void OnShowFail() {

                                                    }
                                                });
                                            }
                                        }, 1000);
                                    }

                                    @Override
                                    public void onSaveFail(String path, String errorMsg) {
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        LogDebug.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
        // Both the request code and RESULT_OK must match. Then the read grant on the shared URI is
        // revoked.
        if (resultCode == RESULT_OK && requestCode == CODE_REQUEST_SET_WALLPAPER) {
            Toast.makeText(mContext, getString(R.string.set_wallpaper_success), Toast.LENGTH_SHORT).show();
            revokeUriPermission(mWallpaperUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
	}

    private void requestStoragePermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // If the permission is already held, the save starts at once. Otherwise the system prompt
        // is shown, and saving resumes in onPermissionsGranted.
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
        // Forwards the result so that EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        savePhoto();
    }

    /**
     * A denial ends the save flow here, with no message to the user.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }
}
