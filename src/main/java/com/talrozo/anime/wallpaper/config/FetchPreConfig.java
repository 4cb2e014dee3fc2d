/*
 * Background task that pulls four remote JSON configs in a fixed order: the album list, the ad
 * settings, the fan page and the more-apps data. Each step calls fetchConfig, a blocking HTTP GET
 * that returns the parsed object, or null on an I/O or parse failure. A null result skips only
 * that step, so what was stored before stays and the later steps still run. Albums go to the
 * DBHelper singleton and ad settings to the AdsManager singleton. The fan page and more-apps JSON
 * are saved as raw strings in shared preferences.
 */
package com.talrozo.anime.wallpaper.config;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.otaku.ad.waterfall.AdsManager;
import com.otaku.ad.waterfall.model.AdModel;
import com.talrozo.anime.wallpaper.core.database.DBHelper;
import com.talrozo.anime.wallpaper.core.model.Album;
import com.talrozo.anime.wallpaper.util.Constants;
import com.talrozo.anime.wallpaper.util.LogDebug;
import com.talrozo.anime.wallpaper.util.SharedPreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchPreConfig extends AsyncTask<Void, Void, Void> {
    private final String TAG = getClass().getSimpleName();

    /**
     * The one context every step uses to reach DBHelper and SharedPreferenceUtil.
     */
    private Context mContext;

    public FetchPreConfig(Context context) {
        mContext = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Each call makes its own request and catches its own errors, so a failed album fetch does
        // not stop the ad, fan page or more-app fetches that follow.
        loadAlbums();
        fetchAdConfig();
        fetchFanpage();
        fetchMoreApp();
        return null;
    }

    /**
     * Nothing is handed back to the UI thread; the results are only visible through the database,
     * AdsManager and preferences.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

    public void fetchFanpage() {
        JSONObject jsonObject = fetchConfig(Constants.FETCH_FANPAGE);
        if (jsonObject != null) {
            // The object is stored as text without being checked, so whoever reads
            // PREF_FANPAGE_JSON has to parse it and cope with any shape.
            String fanpageJson = jsonObject.toString();
            LogDebug.i(TAG, "fanpageJson: " + jsonObject);
            SharedPreferenceUtil.getInstance(mContext).putString(Constants.PREF_FANPAGE_JSON, fanpageJson);
        }
    }

    public void fetchMoreApp() {
        JSONObject jsonObject = fetchConfig(Constants.FETCH_MORE_APP);
        if (jsonObject != null) {
            String moreAppJson = jsonObject.toString();
            LogDebug.i(TAG, "moreAppJson: " + jsonObject);
            SharedPreferenceUtil.getInstance(mContext).putString(Constants.PREF_MORE_APP_JSON, moreAppJson);
        }
    }

    public void fetchAdConfig() {
        JSONObject jsonObject = fetchConfig(Constants.FETCH_AD_PLATFORM);
        if (jsonObject != null) {
            try {
                // Every key read here is required. A missing or mistyped key throws JSONException
                // and ends the method, but values saved before it stay applied. For example, if
                // "ad_spacing" is absent, the waterfall and limit time are already set, but the
                // banner flag and models are not.
                JSONArray jsonArrayWaterFall = jsonObject.getJSONArray("ad_waterfall");
                // Platform names keep the order of the JSON array, which is the order handed to
                // saveWaterFall.
                ArrayList<String> adWaterFalls = new ArrayList<>();
                for (int i = 0; i < jsonArrayWaterFall.length(); i++) {
                    adWaterFalls.add(jsonArrayWaterFall.getString(i));
                }
                AdsManager.getInstance().saveWaterFall(adWaterFalls);
                long limitTime = jsonObject.getLong("ad_time");
                AdsManager.getInstance().setLimitTime(limitTime);

                int adSpacing = jsonObject.getInt("ad_spacing");
                AdsManager.getInstance().setPopupLimitShow(adSpacing);

                boolean showBanner = jsonObject.getBoolean("show_banner");
                AdsManager.getInstance().setShowBanner(showBanner);

                JSONArray jsonArrayModel = jsonObject.getJSONArray("ad_model");
                for (int i = 0; i < jsonArrayModel.length(); i++) {
                    JSONObject jsonObjectModel = jsonArrayModel.getJSONObject(i);
                    String platformName = jsonObjectModel.getString("name");
                    String appId = jsonObjectModel.getString("app_id");
                    String bannerId = jsonObjectModel.getString("banner_id");
                    String popupId = jsonObjectModel.getString("popup_id");
                    String rewardId = jsonObjectModel.getString("reward_id");
                    // popup_time is required per model. If a later entry is bad, the models
                    // already saved by earlier loop passes remain saved.
                    int popupTime = jsonObjectModel.getInt("popup_time");
                    AdsManager.getInstance().saveAdModel(new AdModel(platformName, appId, bannerId, popupId, rewardId, popupTime));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void loadAlbums() {
        JSONObject jsonObject = fetchConfig(Constants.FETCH_ALBUM_LIST);
        if (jsonObject != null) {
            try {
                // Without an "album" array, the JSONException is caught and nothing is written. An
                // entry missing a field stops the loop, leaving earlier entries written.
                JSONArray jsonArray = jsonObject.getJSONArray("album");
                // insertAlbum updates a row that has the same name instead of adding another row,
                // so a refetch does not add duplicates. The favorite value that the row already
                // holds is kept; a new album starts as not favorite.
                for (int i = 0; i < jsonArray.length(); i++) {
                    // This log sits inside the loop, so the whole response is logged once per
                    // album.
                    LogDebug.i(TAG, "loadAlbums: " + jsonObject.toString());
                    JSONObject object = jsonArray.getJSONObject(i);
                    String name = object.getString("name");
                    String thumbnail = object.getString("thumbnail");
                    int priority = object.getInt("priority");
                    LogDebug.i(TAG, "loadAlbums: " + name + " " + priority);
                    Album stored = DBHelper.getInstance(mContext).getAlbumByName(name);
                    // A stored row's favorite carries over; for example, a row already marked LIKE
                    // is rewritten with LIKE, not reset.
                    int favorite = stored == null ? Constants.UNLIKE : stored.getFavorite();
                    DBHelper.getInstance(mContext).insertAlbum(new Album().setName(name).setFeaturedPhotoUrl(thumbnail).setPriority(priority).setFavorite(favorite));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject fetchConfig(String loadUrl) {
        try {
            // execute() blocks until the response arrives, which is why this only runs from
            // doInBackground. The body is parsed whatever the status code is, so an error page
            // that is not a JSON object ends up as null.
            Response response = new OkHttpClient().newCall(new Request.Builder().url(loadUrl).build()).execute();
            return new JSONObject(response.body().string());
        } catch (IOException | JSONException e) {
            // The string concatenation turns a null message into the text "null" before logging.
            Log.e(TAG, "" + e.getLocalizedMessage());

        }
        return null;
    }
}
