/*
 * Shows the photos of one album in a two-column staggered grid that loads more pages as the user
 * scrolls. onCreate reads the album from the intent, sets up the grid, the endless-scroll listener
 * and an empty adapter, then asks for page 1. Every page request goes through getCurrentPageList,
 * which starts a background AlphaCoderDataTask for the album name and hands the photos to the
 * adapter on the UI thread. Tapping a photo opens FullscreenPhotoActivity with that photo.
 */
package com.talrozo.anime.wallpaper.view.photolist;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.otaku.ad.waterfall.AdsManager;
import com.otaku.ad.waterfall.listener.PopupAdsListener;
import com.talrozo.anime.wallpaper.R;
import com.talrozo.anime.wallpaper.core.model.Album;
import com.talrozo.anime.wallpaper.core.model.Photo;
import com.talrozo.anime.wallpaper.core.network.AlphaCoderDataTask;
import com.talrozo.anime.wallpaper.util.Constants;
import com.talrozo.anime.wallpaper.util.LogDebug;
import com.talrozo.anime.wallpaper.view.fullscreen.FullscreenPhotoActivity;
import com.talrozo.anime.wallpaper.view.support.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

public class PhotoListActivity extends AppCompatActivity{
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.lv_photo)
    RecyclerView mLvPhoto;
    @BindView(R.id.load_more_progress)
    RelativeLayout mLoadmoreProgressBar;
    @BindView(R.id.load_init)
    RelativeLayout mLoadInitProgressBar;
    @BindView(R.id.tv_album_name)
    TextView mTvAlbumName;

    private PhotoListAdapter mPhotoAdapter;
    private Album mAlbum;

    private final String TAG = getClass().getSimpleName();
    private Context mContext;


    @OnClick(R.id.btn_back)
    public void back() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_list);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            mAlbum = intent.getParcelableExtra(Constants.INTENT_EXTRA_ALBUM);
            // Needs the album extra, because this title and every later page request read mAlbum's
            // name. The trailing space is part of the shown title.
            mTvAlbumName.setText(mAlbum.getName() + " ");
        }


        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        mLvPhoto.setLayoutManager(layoutManager);
        // Without an item animator, added photos appear with no change animations.
        mLvPhoto.setItemAnimator(null);

        // Pull-to-refresh is off, so new photos come only from the first-page load and from
        // scrolling.
        swipeRefreshLayout.setEnabled(false);

        mLvPhoto.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int page, int totalItemsCount) {
                LogDebug.i(TAG, "onLoadMore: " + page);
                mLoadmoreProgressBar.setVisibility(View.VISIBLE);
                // Waits a fixed 2000 ms on the main thread and then asks for the page after the
                // one the listener reports; for example, page 1 from the listener requests page 2.
                // The load-more bar is hidden as soon as that request is issued, not when its
                // photos arrive, because the task runs asynchronously.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load more
                        getCurrentPageList(page + 1);


                        mLoadmoreProgressBar.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });

        // The adapter starts empty, and photos are only appended through addImages as pages come
        // in.
        mPhotoAdapter = new PhotoListAdapter(new ArrayList<Photo>(), new PhotoListAdapter.Listener() {
            @Override
            public void OnItemClick(Photo photo) {

                LogDebug.i(TAG, "mPhotoAdapter onClick " + photo.getName());
                Intent intent = new Intent(mContext, FullscreenPhotoActivity.class);
                intent.putExtra(Constants.INTENT_EXTRA_PHOTO, photo);
                startActivity(intent);
            }
        });
        mLvPhoto.setAdapter(mPhotoAdapter);
        // First page; the initial progress bar stays until its photos are added or the load fails.
        getCurrentPageList(1);


    }

    @Override
    protected void onResume() {
        super.onResume();

        AdsManager.getInstance().showBanner(this, findViewById(R.id.banner));

        // Both popup callbacks are empty, and the ads are requested again on each resume.
        AdsManager.getInstance().showPopup(this, new PopupAdsListener() {
            @Override
            public void OnClose() {

            }

            @Override
            public void OnShowFail() {

            }
        });
    }

    private void getCurrentPageList(final int page) {
        // The request is skipped when the adapter already reports this page or a later one. With
        // getCurrentPage() at 2, asking for 2 does nothing, while asking for 3 starts a task.
        if (mPhotoAdapter.getCurrentPage() < page) {
            AlphaCoderDataTask task = new AlphaCoderDataTask(this, mAlbum.getName(), page, new AlphaCoderDataTask.Listener() {
                @Override
                public void OnLoadPhotoSuccessful(final ArrayList<Photo> photos) {
                    // The task can call back off the main thread, so changes to the adapter and
                    // views are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogDebug.i(TAG, "OnGetPhotoListSuccess: " + photos.size());
                            mPhotoAdapter.addImages(photos);
                            mLoadInitProgressBar.setVisibility(View.GONE);
                        }
                    });


                }

                @Override
                public void OnLoadPhotoFailed() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The initial spinner is hidden on failure as well as on success, so
                            // it never stays up after the first response.
                            mLoadInitProgressBar.setVisibility(View.GONE);
                            Toast.makeText(mContext, getString(R.string.action_fail), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
            // THREAD_POOL_EXECUTOR lets page tasks run in parallel instead of queueing on
            // AsyncTask's default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
