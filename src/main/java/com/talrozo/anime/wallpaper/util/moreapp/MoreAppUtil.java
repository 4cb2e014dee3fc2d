/*
 * Turns the more-apps JSON kept in shared preferences into AppNativeAds objects. isHaveMoreApp
 * only checks that the stored string is non-empty, while getMoreAppList actually parses it. So the
 * first can return true while the second returns an empty list. One instance is kept for the
 * process, with the first Context passed in.
 */
package com.talrozo.anime.wallpaper.util.moreapp;

import android.content.Context;

import com.talrozo.anime.wallpaper.util.Constants;
import com.talrozo.anime.wallpaper.util.LogDebug;
import com.talrozo.anime.wallpaper.util.SharedPreferenceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppUtil {
    private final String TAG = getClass().getSimpleName();
    private static MoreAppUtil instance;
    private Context mContext;

    private MoreAppUtil(Context context) {
        this.mContext = context;

    }

    public static MoreAppUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MoreAppUtil(context);
        }

        return instance;
    }

    /**
     * Returns false only when the preference is absent or empty; any non-empty string counts,
     * valid JSON or not.
     */
    public boolean isHaveMoreApp() {
        String json = SharedPreferenceUtil.getInstance(mContext).getString(Constants.PREF_MORE_APP_JSON, "");
        if (json.length() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Expects {"moreapp":[...]} where every item has title, text, iconUrl, mainImageUrl,
     * actionUrl, stars and numberOfUser. A missing key or bad JSON ends parsing and returns the
     * items already added, which is an empty list for an empty preference.
     */
    public ArrayList<AppNativeAds> getMoreAppList() {
        ArrayList<AppNativeAds> apps = new ArrayList<>();
        String json = SharedPreferenceUtil.getInstance(mContext).getString(Constants.PREF_MORE_APP_JSON, "");
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray moreApps = jsonObject.getJSONArray("moreapp");
            for (int i = 0; i < moreApps.length(); i++) {
                JSONObject item = moreApps.getJSONObject(i);
                String title = item.getString("title");
                String text = item.getString("text");
                String iconUrl = item.getString("iconUrl");
                String mainImageUrl = item.getString("mainImageUrl");
                String actionUrl = item.getString("actionUrl");
                double stars = item.getDouble("stars");
                long numberOfUser = item.getLong("numberOfUser");

                // The actionUrl value goes into the package-name field.
                AppNativeAds appNativeAds = new AppNativeAds()
                        .setTitle(title)
                        .setText(text)
                        .setIconUrl(iconUrl)
                        .setMainImageUrl(mainImageUrl)
                        .setPackageName(actionUrl)
                        .setStars(stars)
                        .setNumberOfUser(numberOfUser);
                apps.add(appNativeAds);

                LogDebug.i(TAG, "actionUrl: " + actionUrl);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return apps;
    }
}
