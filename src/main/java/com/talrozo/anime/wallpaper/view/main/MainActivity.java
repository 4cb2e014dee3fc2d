/*
 * Main screen: lists the albums read from the database, lets the user narrow them with a toolbar
 * search, and opens the photo list for a tapped album. onCreate sets up the full-screen window,
 * view bindings, ads, a navigation drawer and the album adapter. Its optional fb and more-app
 * entries are shown only when their helpers report them available. onCreateOptionsMenu later hooks
 * the search view to the adapter's filter with a 400 ms delay. Back closes an open drawer first,
 * and otherwise may show a rating dialog before leaving, depending on two stored flags.
 */
package com.talrozo.anime.wallpaper.view.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import angtrim.com.fivestarslibrary.FiveStarsDialog;
import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.NeverRateAppListener;
import angtrim.com.fivestarslibrary.NotNowListener;
import angtrim.com.fivestarslibrary.ReviewListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.otaku.ad.waterfall.AdsManager;
import com.otaku.ad.waterfall.listener.PopupAdsListener;
import com.talrozo.anime.wallpaper.R;
import com.talrozo.anime.wallpaper.core.database.DBHelper;
import com.talrozo.anime.wallpaper.core.model.Album;
import com.talrozo.anime.wallpaper.util.Constants;
import com.talrozo.anime.wallpaper.util.LogDebug;
import com.talrozo.anime.wallpaper.util.SharedPreferenceUtil;
import com.talrozo.anime.wallpaper.util.fanpage.Fanpage;
import com.talrozo.anime.wallpaper.util.fanpage.FanpageUtil;
import com.talrozo.anime.wallpaper.util.menu.MenuUtil;
import com.talrozo.anime.wallpaper.util.moreapp.MoreAppUtil;
import com.talrozo.anime.wallpaper.view.photolist.PhotoListActivity;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Log tag taken from the runtime simple class name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Assigned in onCreateOptionsMenu, so it is null until the menu has been built.
     */
    private SearchView mSearchView;

    @BindView(R.id.logo)
    ImageView imgLogo;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.lv_album)
    RecyclerView mLvAlbum;

    /**
     * Created in onCreate, before the options menu exists, so the search callbacks use it without
     * a check.
     */
    private AlbumAdapter mAdapter;

    /**
     * Latest search text; the delayed filter run reads it when it fires, not when it was posted.
     */
    private String mQueryString = "";

    // Shared so that pending filter runs can be cancelled while the user keeps typing
    private final Handler mSearchHandler = new Handler();

    /**
     * The activity itself, kept for anonymous listeners, where this would refer to the listener
     * instead.
     */
    private Context mContext;

    @OnClick(R.id.btn_nav_more_app)
    public void OnNavMoreAppClick() {
        MenuUtil.getInstance(this).moreApp();
        // closeDrawers closes every open drawer once the helper has started its action; the other
        // drawer buttons follow the same pattern.
        mDrawerLayout.closeDrawers();
    }

    @OnClick(R.id.btn_nav_rate)
    public void OnNavRateClick() {
        MenuUtil.getInstance(this).rate();
        mDrawerLayout.closeDrawers();
    }

    @OnClick(R.id.btn_nav_share)
    public void OnNavShareClick() {
        MenuUtil.getInstance(this).share();
        mDrawerLayout.closeDrawers();
    }

    @OnClick(R.id.btn_nav_info)
    public void OnNavInfoClick() {
        MenuUtil.getInstance(this).about(this);
        mDrawerLayout.closeDrawers();
    }

    @OnClick(R.id.btn_nav_disclaimer)
    public void OnNavDisclaimerClick() {
        MenuUtil.getInstance(this).disclaimer(this);
        mDrawerLayout.closeDrawers();
    }

    @OnClick(R.id.btn_nav_fb)
    public void OnNavFbClick() {
        MenuUtil.getInstance(this).fb(this);
        mDrawerLayout.closeDrawers();
    }

    @OnClick(R.id.btn_close)
    public void OnNavCloseClick() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        // Set before setContentView, so the first layout pass already runs without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because the bindings look up views in the content that was
        // just set; without it the @BindView fields stay null.
        ButterKnife.bind(this);

        Glide.with(this).load(R.drawable.logo).into(imgLogo);

        AdsManager.getInstance().showBanner(this, findViewById(R.id.banner));

        AdsManager.getInstance().showPopup(this, new PopupAdsListener() {
            @Override
            public void OnClose() {

            }

            @Override
            public void OnShowFail() {

            }
        });

        Fanpage fanpage = FanpageUtil.getInstance(this).getCurrentFanpage();
        // A missing fanpage is treated the same as a disabled one: the fb entry is hidden.
        if (fanpage != null && fanpage.isEnable()) {
            findViewById(R.id.btn_nav_fb).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_nav_fb).setVisibility(View.GONE);
        }

        boolean isHaveMoreApp = MoreAppUtil.getInstance(this).isHaveMoreApp();
        LogDebug.i(TAG, "isHaveMoreApp-: " + isHaveMoreApp);
        if (isHaveMoreApp) {
            findViewById(R.id.btn_nav_more_app).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_nav_more_app).setVisibility(View.GONE);
        }


        Toolbar toolbar = findViewById(R.id.toolbar);
        // Makes the toolbar the action bar, so getSupportActionBar returns it below and the
        // options menu is inflated into it.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);


        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        // syncState sets the toggle's own icon, so the custom icon on the next line must come
        // after it or it would be replaced.
        drawerToggle.syncState();

        toolbar.setNavigationIcon(R.drawable.ic_hamburger);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mLvAlbum.setLayoutManager(linearLayoutManager);

        // Read once here; the adapter keeps this list as both its full list and its initial
        // filtered list.
        ArrayList<Album> albumArrayList = DBHelper.getInstance(this).getAlbumList();

        for (Album album : albumArrayList) {
            LogDebug.i(TAG, "album_list: " + album.getName());
        }
        mAdapter = new AlbumAdapter(this, albumArrayList, new AlbumAdapter.Listener() {
            @Override
            public void OnItemClick(Album album) {
                Intent intent = new Intent(mContext, PhotoListActivity.class);
                // The whole Album travels as an extra under INTENT_EXTRA_ALBUM for the photo list
                // screen to read.
                intent.putExtra(Constants.INTENT_EXTRA_ALBUM, album);

                startActivity(intent);
            }
        });

        mLvAlbum.setAdapter(mAdapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The cast holds only if the menu item's action view is the androidx SearchView.
        mSearchView = (SearchView) searchItem.getActionView();
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearchView.requestFocus();
            }
        });

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Filters at once on submit, although a delayed run from typing may still fire
                // afterwards with the same text. Returning false keeps the SearchView's default
                // submit handling.
                mAdapter.getFilter().filter(s);
                Log.i("Minato", "onQueryTextSubmit: " + s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                mQueryString = s;
                // Cancels every pending run on this handler, so only the last keystroke's run
                // survives. For example, typing "o", "c", "e" within 400 ms filters once, with
                // "oce", 400 ms after the "e".
                mSearchHandler.removeCallbacksAndMessages(null);
                mSearchHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.getFilter().filter(mQueryString);
                    }
                }, 400);
                Log.i("Minato", "onQueryTextChange: " + s);
                return false;
            }
        });

        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public void onBackPressed() {
        // An open drawer absorbs the back press, and nothing else happens.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Once a rating choice has set this flag, back simply leaves the activity.
            if (SharedPreferenceUtil.getInstance(mContext).getBoolean(Constants.PREF_NEVER_SHOW_RATE_APP, false)) {
                finish();
            } else {
                // The first back press ever stores this flag and exits without the dialog; every
                // later one shows the dialog. A review, a negative review or never-rate then sets
                // PREF_NEVER_SHOW_RATE_APP, which stops the dialog for good.
                if (SharedPreferenceUtil.getInstance(mContext).getBoolean(Constants.PREF_FIRST_TIME, false)) {
                    FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(this, getResources().getString(R.string.email));

                    fiveStarsDialog.setRateText(getResources().getString(R.string.rate_dialog_content))
                            .setTitle(getResources().getString(R.string.rate_dialog_title))
                            .setForceMode(true)
                            .setStarColor(Color.parseColor("#FFD600"))
                            .setReviewListener(new ReviewListener() {
                                @Override
                                public void onReview(int rate) {
                                    LogDebug.i(TAG, "onReview");
                                    SharedPreferenceUtil.getInstance(mContext).putBoolean(Constants.PREF_NEVER_SHOW_RATE_APP, true);
                                }
                            })
                            .setNegativeReviewListener(new NegativeReviewListener() {
                                @Override
                                public void onNegativeReview(int rate) {
                                    LogDebug.i(TAG, "onNegativeReview");
                                    SharedPreferenceUtil.getInstance(mContext).putBoolean(Constants.PREF_NEVER_SHOW_RATE_APP, true);
                                }
                            })
                            .setNeverRateAppListener(new NeverRateAppListener() {
                                @Override
                                public void OnNeverRateApp() {
                                    SharedPreferenceUtil.getInstance(mContext).putBoolean(Constants.PREF_NEVER_SHOW_RATE_APP, true);
                                    LogDebug.i(TAG, "setNeverRateAppListener");
                                }
                            }).setNotNowListener(new NotNowListener() {
                        @Override
                        public void OnNotNowReview() {
                            // "Not now" leaves both flags as they are, so the dialog returns on
                            // the next back press.
                            finish();
                        }
                    })
                            .setUpperBound(4)
                            .showAfter(0);
                } else {
                    SharedPreferenceUtil.getInstance(mContext).putBoolean(Constants.PREF_FIRST_TIME, true);
                    finish();
                }
            }
        }
    }
}
