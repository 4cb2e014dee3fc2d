/*
 * Robolectric tests of start-up and the splash screen. App.onCreate must subscribe to the "all"
 * topic and register ad ids from string resources. SplashActivity must seed four albums, start
 * FetchConfigService, open MainActivity exactly 1500 ms after launch, and route "url" and "album"
 * extras. Each test resets singletons first, and drainAssetLoaders runs after each test and waits
 * until work queued on AsyncTask's serial executor has run.
 */
package com.talrozo.anime.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;

import com.google.firebase.messaging.FirebaseMessaging;
import com.otaku.ad.waterfall.AdsManager;
import com.otaku.ad.waterfall.model.AdModel;
import com.talrozo.anime.wallpaper.config.FetchConfigService;
import com.talrozo.anime.wallpaper.core.database.DBHelper;
import com.talrozo.anime.wallpaper.core.model.Album;
import com.talrozo.anime.wallpaper.view.main.MainActivity;
import com.talrozo.anime.wallpaper.view.photolist.PhotoListActivity;
import com.talrozo.anime.wallpaper.view.splash.SplashActivity;
import com.talrozo.anime.wallpaper.view.webview.WebviewActivity;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private App app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        app = (App) RuntimeEnvironment.getApplication();
    }

    @After
    public void drainAssetLoaders() throws Exception {
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this marker completes only after
        // every task queued before it. No loader from a test is then still writing when the next
        // test resets singletons.
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        TestSupport.waitFor(done::get);
    }

    @Test
    public void appStartSubscribesAllAndRegistersAdModelsFromResources() {
        // The topic set is cleared first, so the contains check can pass only because of this
        // onCreate call.
        FirebaseMessaging.getInstance().getSubscribedTopics().clear();
        app.onCreate();
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("all"));
        // res and ids both produce comma-terminated lists in the order app id, banner,
        // interstitial or popup, reward, so the strings compare directly.
        assertEquals(res(R.string.admob_app_id, R.string.admob_banner_id, R.string.admob_interstitial_id,
                R.string.admob_reward_id), ids("admob"));
        assertEquals(res(R.string.unity_game_id, R.string.unity_banner_id, R.string.unity_popup_id,
                R.string.unity_reward_id), ids("unity"));
    }

    @Test
    public void splashSeedsAlbumsStartsConfigAndOpensMainAfterDelay() throws Exception {
        // start is read before launch, so the 1499 and 1500 ms marks are measured from before the
        // splash was created.
        long start = SystemClock.uptimeMillis();
        Activity splash = launch(null, null);
        // Seeding runs in the background. Waiting for a count of four also lets the order check
        // below see the full list.
        TestSupport.waitFor(() -> DBHelper.getInstance(app).countAlbum() == 4);
        assertEquals("Naruto,One Piece,Attack on Titan,Demon Slayer", DBHelper.getInstance(app).getAlbumList()
                .stream().map(Album::getName).collect(Collectors.joining(",")));
        assertEquals(FetchConfigService.class.getName(),
                shadowOf(splash).getNextStartedService().getComponent().getClassName());
        // Nothing has started at 1499 ms, while at 1500 ms MainActivity must be next and the
        // splash must be finishing, which pins the delay to exactly 1500 ms.
        idleUntil(start + 1499);
        assertNull(next(splash));
        idleUntil(start + 1500);
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashRoutesUrlKnownAndUnknownAlbum() {
        // Only Naruto is inserted, so "Bleach" below is an unknown album and must fall back to
        // MainActivity.
        DBHelper.getInstance(app).insertAlbum(new Album("Naruto", "n.jpg", 1, 0));
        // No looper idling happens in this test, so each routed activity must be started during
        // setup itself rather than after the delay.
        Intent web = next(launch("url", "https://news.example/p"));
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://news.example/p", web.getStringExtra("url"));
        Intent list = next(launch("album", "Naruto"));
        assertEquals(PhotoListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Naruto", list.<Album>getParcelableExtra("album").getName());
        assertEquals(MainActivity.class.getName(), next(launch("album", "Bleach")).getComponent().getClassName());
    }

    private Activity launch(String key, String value) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // A null key launches with no extras, which takes the plain start path.
        if (key != null) {
            intent.putExtra(key, value);
        }
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static void idleUntil(long time) {
        // Turns an absolute uptime into a duration from now, so successive calls advance the
        // looper to fixed marks measured from start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(time - SystemClock.uptimeMillis()));
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private String res(int... ids) {
        // Appends a comma after each string, for example "a,b,c,d,", to match the format ids
        // builds.
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            b.append(app.getString(id)).append(',');
        }
        return b.toString();
    }

    private static String ids(String platform) {
        AdModel m = AdsManager.getInstance().getAdModels().get(platform);
        return m.getAppId() + ',' + m.getBannerId() + ',' + m.getPopupId() + ',' + m.getRewardId() + ',';
    }
}
