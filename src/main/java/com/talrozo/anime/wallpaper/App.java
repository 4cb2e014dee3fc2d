/*
 * On startup, subscribes the device to the Firebase Messaging topic "all", then starts the ad
 * manager with two platform configs, admob and unity, whose ids come from string resources. A
 * NotSupportPlatformException from the ad library only prints a stack trace, so startup continues.
 */
package com.talrozo.anime.wallpaper;

import android.app.Application;

import com.google.firebase.messaging.FirebaseMessaging;
import com.otaku.ad.waterfall.AdsManager;
import com.otaku.ad.waterfall.NotSupportPlatformException;
import com.otaku.ad.waterfall.model.AdModel;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseMessaging.getInstance().subscribeToTopic("all");

        try {
            // The debug flag is false in the release build config, and the platforms are passed in
            // the order admob first, then unity.
            AdsManager.getInstance().init(this, BuildConfig.DEBUG,
                    new AdModel("admob", getString(R.string.admob_app_id), getString(R.string.admob_banner_id), getString(R.string.admob_interstitial_id), getString(R.string.admob_reward_id)),
                    new AdModel("unity", getString(R.string.unity_game_id), getString(R.string.unity_banner_id), getString(R.string.unity_popup_id), getString(R.string.unity_reward_id))
            );

        } catch (NotSupportPlatformException e) {
            e.printStackTrace();
        }
    }
}
