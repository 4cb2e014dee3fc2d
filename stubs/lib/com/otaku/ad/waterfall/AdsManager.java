// Stand-in for the ad waterfall library's AdsManager (not in the registries): no ad network, it
// only keeps what it is given; a banner shows nothing and a popup always fails to show.
package com.otaku.ad.waterfall;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.otaku.ad.waterfall.listener.PopupAdsListener;
import com.otaku.ad.waterfall.model.AdModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdsManager {
    private static final List<String> PLATFORMS = Arrays.asList("admob", "unity");
    private static AdsManager instance;
    private final Map<String, AdModel> mAdModels = new LinkedHashMap<>();
    private ArrayList<String> mWaterFall = new ArrayList<>();
    private long mLimitTime;
    private int mPopupLimitShow;
    private boolean mShowBanner;
    private boolean mDebug;

    public static synchronized AdsManager getInstance() {
        if (instance == null) instance = new AdsManager();
        return instance;
    }

    public void init(Context context, boolean debug, AdModel... models) throws NotSupportPlatformException {
        mDebug = debug;
        for (AdModel model : models) {
            if (!PLATFORMS.contains(model.getName())) throw new NotSupportPlatformException(model.getName());
            mAdModels.put(model.getName(), model);
        }
    }

    public void saveWaterFall(ArrayList<String> waterFall) { mWaterFall = waterFall; }
    public void setLimitTime(long limitTime) { mLimitTime = limitTime; }
    public void setPopupLimitShow(int popupLimitShow) { mPopupLimitShow = popupLimitShow; }
    public void setShowBanner(boolean showBanner) { mShowBanner = showBanner; }
    public void saveAdModel(AdModel model) { mAdModels.put(model.getName(), model); }

    public void showBanner(Activity activity, ViewGroup container) {
    }

    public void showPopup(Activity activity, PopupAdsListener listener) {
        listener.OnShowFail();
    }

    public ArrayList<String> getWaterFall() { return mWaterFall; }
    public long getLimitTime() { return mLimitTime; }
    public int getPopupLimitShow() { return mPopupLimitShow; }
    public boolean isShowBanner() { return mShowBanner; }
    public boolean isDebug() { return mDebug; }
    public Map<String, AdModel> getAdModels() { return mAdModels; }
}
