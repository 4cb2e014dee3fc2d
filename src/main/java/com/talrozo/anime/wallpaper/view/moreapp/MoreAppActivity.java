/*
 * Shows a full-screen list of other apps. onCreate binds the views, fills a vertical RecyclerView
 * from the list held by the MoreAppUtil instance and attaches a MoreAppAdapter to it. Each
 * onResume asks the AdsManager singleton for a banner in the banner view and for a popup ad, and
 * the back button closes the screen.
 */
package com.talrozo.anime.wallpaper.view.moreapp;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.otaku.ad.waterfall.AdsManager;
import com.otaku.ad.waterfall.listener.PopupAdsListener;
import com.talrozo.anime.wallpaper.R;
import com.talrozo.anime.wallpaper.util.moreapp.AppNativeAds;
import com.talrozo.anime.wallpaper.util.moreapp.MoreAppUtil;

import java.util.ArrayList;

public class MoreAppActivity extends AppCompatActivity {
    @BindView(R.id.lv_more_app)
    RecyclerView lvMoreApp;
    @BindView(R.id.progress)
    RelativeLayout progressBar;
    private MoreAppAdapter mMoreAppAdapter;


    private Context mContext;

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_more_app);
        // Binding must follow setContentView because the lookups search the inflated layout;
        // lvMoreApp stays null until this call.
        ButterKnife.bind(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        lvMoreApp.setLayoutManager(layoutManager);

        ArrayList<AppNativeAds> appNativeAdsArrayList = MoreAppUtil.getInstance(this).getMoreAppList();
        mMoreAppAdapter = new MoreAppAdapter(mContext, appNativeAdsArrayList);
        lvMoreApp.setAdapter(mMoreAppAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so returning to this screen requests the banner and the popup
        // again.
        AdsManager.getInstance().showBanner(this, findViewById(R.id.banner));

        // Both popup callbacks are empty, so a closed or failed popup changes nothing on this
        // screen.
        AdsManager.getInstance().showPopup(this, new PopupAdsListener() {
            @Override
            public void OnClose() {

            }

            @Override
            public void OnShowFail() {

            }
        });

    }


}
