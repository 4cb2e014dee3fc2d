/*
 * Checks that the remote configuration ends up in the album table, the AdsManager singleton and
 * the shared preferences, run under Robolectric against the local servers that TestSupport starts.
 * setUp runs both before and after each test: it resets the app singletons, points Constants back
 * at those servers and takes fresh handles from the new singletons. This after-run also undoes the
 * URL overrides made by brokenConfigKeepsWhatWasStoredBefore. The albums() helper turns the album
 * table into one string, so each test can compare it in a single assertion.
 */
package com.talrozo.anime.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.os.AsyncTask;

import com.otaku.ad.waterfall.AdsManager;
import com.otaku.ad.waterfall.model.AdModel;
import com.sun.net.httpserver.HttpServer;
import com.talrozo.anime.wallpaper.config.FetchConfigService;
import com.talrozo.anime.wallpaper.config.FetchPreConfig;
import com.talrozo.anime.wallpaper.core.database.DBHelper;
import com.talrozo.anime.wallpaper.core.model.Album;
import com.talrozo.anime.wallpaper.core.network.UpdateDataService;
import com.talrozo.anime.wallpaper.util.Constants;
import com.talrozo.anime.wallpaper.util.SharedPreferenceUtil;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /**
     * Base URL of the server started by brokenServer; it is null until the first call, and later
     * calls reuse it, so no second server is started.
     */
    private static String brokenBase;
    private Context ctx;
    private SharedPreferenceUtil prefs;
    private AdsManager ads;

    /**
     * Running on both sides of a test keeps one test's changes to Constants and singletons from
     * reaching the next; resetSingletons must come before the getInstance calls, or those would
     * return objects still bound to the previous application.
     */
    @Before
    @After
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.pointAtStandIns();
        ctx = RuntimeEnvironment.getApplication();
        prefs = SharedPreferenceUtil.getInstance(ctx);
        ads = AdsManager.getInstance();
    }

    @Test
    public void fetchConfigServiceStoresAlbumsAdsAndPrefs() throws Exception {
        // A Naruto row already exists, with priority 9 and the LIKE status; the assertions below
        // expect the fetch to update that row (priority 1, remote image) without adding a second
        // Naruto and while keeping it a favourite.
        DBHelper.getInstance(ctx).insertAlbum(new Album("Naruto", "old.jpg", 9, Constants.LIKE));
        ServiceController<FetchConfigService> c = Robolectric.buildService(FetchConfigService.class).create()
                .startCommand(0, 1);
        // The service stopping itself marks the end of the fetch; waitFor idles the main looper
        // between checks and gives up after 10 s.
        TestSupport.waitFor(() -> shadowOf(c.get()).isStoppedBySelf());
        // Names and priorities in getAlbumList order, which the expected string shows as priority
        // 1 to 5.
        assertEquals("Naruto:1,One Piece:2,Attack on Titan:3,Demon Slayer:4,Jujutsu Kaisen:5", albums());
        Album favorite = DBHelper.getInstance(ctx).getFavoriteAlbumList().get(0);
        assertEquals("Naruto https://img.example/albums/naruto.jpg 1",
                favorite.getName() + " " + favorite.getFeaturedPhotoUrl() + " " + favorite.getPriority());
        // The waterfall order, limits and banner flag are expected to come from the ads config
        // file the config server serves.
        assertEquals(List.of("unity", "admob"), ads.getWaterFall());
        assertEquals(45000, ads.getLimitTime());
        assertEquals(3, ads.getPopupLimitShow());
        assertTrue(ads.isShowBanner());
        // The unity model is expected to carry the remote ids and a popup time of 3, which
        // replaces any model saved under the same name.
        AdModel m = ads.getAdModels().get("unity");
        assertEquals("unity-app-remote,unity-banner-remote,unity-popup-remote,unity-reward-remote,3",
                String.join(",", m.getAppId(), m.getBannerId(), m.getPopupId(), m.getRewardId(), "" + m.getPopupTime()));
        assertEquals(2, ads.getAdModels().get("admob").getPopupTime());
        // Both prefs hold raw JSON text; the "{}" default makes a missing key fail at getJSONArray
        // rather than return a count.
        assertEquals(3, new JSONObject(prefs.getString("fanpage_json", "{}")).getJSONArray("fanpage").length());
        assertEquals(2, new JSONObject(prefs.getString("more_app", "{}")).getJSONArray("moreapp").length());
    }

    @Test
    public void brokenConfigKeepsWhatWasStoredBefore() throws Exception {
        // Each URL gets a different failure: album list and fanpage get a 404, the ads URL gets
        // partial JSON, and more_app gets HTML with status 200.
        String base = brokenServer();
        Constants.FETCH_ALBUM_LIST = base + "404";
        Constants.FETCH_AD_PLATFORM = base + "ads";
        Constants.FETCH_FANPAGE = base + "404";
        Constants.FETCH_MORE_APP = base + "html";
        DBHelper.getInstance(ctx).insertAlbum(new Album("Naruto", "n.jpg", 1, 0));
        prefs.putString("fanpage_json", "old-fb");
        prefs.putString("more_app", "old-apps");
        ads.setLimitTime(7);
        ads.setPopupLimitShow(2);
        FetchPreConfig task = new FetchPreConfig(ctx);
        // FetchPreConfig runs here as an AsyncTask without the service, so the test waits for the
        // task's FINISHED status.
        task.execute();
        TestSupport.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("Naruto:1", albums());
        // Only the waterfall is expected to change; the limit time, popup limit and the banner
        // flag (false on a fresh AdsManager) keep their values even though the body sets
        // ad_spacing and show_banner.
        assertEquals(List.of("admob"), ads.getWaterFall());
        assertEquals(7, ads.getLimitTime());
        assertEquals(2, ads.getPopupLimitShow());
        assertFalse(ads.isShowBanner());
        assertEquals("old-fb", prefs.getString("fanpage_json", null));
        assertEquals("old-apps", prefs.getString("more_app", null));
    }

    @Test
    public void updateDataServiceRunsInForegroundRefreshesThenStops() throws Exception {
        UpdateDataService service = Robolectric.buildService(UpdateDataService.class).create().get();
        // Calling onStartCommand with a null intent requires the service to cope without one.
        service.onStartCommand(null, 0, 1);
        ShadowService shadow = shadowOf(service);
        Notification n = shadow.getLastForegroundNotification();
        assertEquals(ctx.getString(R.string.app_name), "" + n.extras.getCharSequence(Notification.EXTRA_TITLE));
        // Foreground must still be on right after the start and off only once the service has
        // stopped itself.
        assertFalse(shadow.isForegroundStopped());
        TestSupport.waitFor(shadow::isStoppedBySelf);
        assertTrue(shadow.isForegroundStopped());
        // Five albums, the same count the first test gets from the config server's album list.
        assertEquals(5, DBHelper.getInstance(ctx).countAlbum());
    }

    /**
     * Joins the albums as name:priority in list order, e.g. "Naruto:1,One Piece:2".
     */
    private String albums() {
        return DBHelper.getInstance(ctx).getAlbumList().stream().map(a -> a.getName() + ":" + a.getPriority())
                .collect(Collectors.joining(","));
    }

    /**
     * Port 0 lets the system pick a free port; the returned base ends in "/", so base + "404" is a
     * path the handler knows.
     */
    private static synchronized String brokenServer() throws Exception {
        if (brokenBase == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> {
                String path = ex.getRequestURI().getPath();
                byte[] body = (path.equals("/ads") ? "{\"ad_waterfall\":[\"admob\"],\"ad_spacing\":9,\"show_banner\":true}"
                        : path.equals("/html") ? "<html></html>" : "not found").getBytes();
                // Only /404 gets status 404; /ads, /html and any other path answer 200, the last
                // ones with the body "not found".
                ex.sendResponseHeaders(path.equals("/404") ? 404 : 200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
            server.start();
            brokenBase = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        return brokenBase;
    }
}
