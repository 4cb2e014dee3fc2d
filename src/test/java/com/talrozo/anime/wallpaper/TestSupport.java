package com.talrozo.anime.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import com.otaku.ad.waterfall.AdsManager;
import com.talrozo.anime.wallpaper.core.database.DBHelper;
import com.talrozo.anime.wallpaper.core.network.DataSourceManager;
import com.talrozo.anime.wallpaper.util.Constants;
import com.talrozo.anime.wallpaper.util.SharedPreferenceUtil;
import com.talrozo.anime.wallpaper.util.fanpage.FanpageUtil;
import com.talrozo.anime.wallpaper.util.menu.MenuUtil;
import com.talrozo.anime.wallpaper.util.moreapp.MoreAppUtil;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.ConfigServer;
import stubserver.WallpaperSiteServer;

/** Shared by the tests: the server stand-ins, the app's singletons reset per test, and waiting. */
public final class TestSupport {
    private static String sSiteBase;
    private static String sConfigBase;

    private TestSupport() {
    }

    /** Starts the two server stand-ins once and points the app's settings at them. */
    public static synchronized void pointAtStandIns() throws Exception {
        if (sSiteBase == null) {
            sSiteBase = new WallpaperSiteServer().start();
            sConfigBase = new ConfigServer().start();
        }
        Constants.SEARCH_QUERY = sSiteBase + "search.php?search=";
        Constants.FETCH_ALBUM_LIST = sConfigBase + "album.json?dl=1";
        Constants.FETCH_AD_PLATFORM = sConfigBase + "ads_config.json?dl=1";
        Constants.FETCH_FANPAGE = sConfigBase + "fanpage.json?dl=1";
        Constants.FETCH_MORE_APP = sConfigBase + "moreapp.json?dl=1";
    }

    public static String siteBase() {
        return sSiteBase;
    }

    /** The app's singletons keep the first context; each test runs in a new application. */
    public static void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{DBHelper.class, DataSourceManager.class, SharedPreferenceUtil.class,
                FanpageUtil.class, MoreAppUtil.class, MenuUtil.class, AdsManager.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // ButterKnife re-enables clicks through a main-looper message that a finished test may leave unrun.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // FileProvider caches its roots, but each test has its own files dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Idles the main looper until the condition holds; background tasks run on real threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
