/*
 * Robolectric tests for the other-apps list, the web page screen and several utilities: fanpage
 * and app-list parsing from stored JSON, the network check and copying a file into the public
 * pictures folder. Each test starts from reset singletons and an empty preference store, and
 * writes the JSON it needs before calling the code under test.
 */
package com.talrozo.anime.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrozo.anime.wallpaper.util.CopyFileAsynctask;
import com.talrozo.anime.wallpaper.util.CopyType;
import com.talrozo.anime.wallpaper.util.InternetConnectionUtil;
import com.talrozo.anime.wallpaper.util.SharedPreferenceUtil;
import com.talrozo.anime.wallpaper.util.fanpage.FanpageUtil;
import com.talrozo.anime.wallpaper.util.moreapp.MoreAppUtil;
import com.talrozo.anime.wallpaper.view.moreapp.MoreAppActivity;
import com.talrozo.anime.wallpaper.view.webview.WebviewActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreAppWebAndUtilTest {
    private Application app;
    private SharedPreferenceUtil prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        prefs = SharedPreferenceUtil.getInstance(app);
    }

    private static String moreApps() throws Exception {
        // Reads data/config/moreapp.json under the stubs.dir system property. Its "moreapp" array
        // holds two apps, "Manga Reader" first.
        return new String(Files.readAllBytes(Paths.get(System.getProperty("stubs.dir"), "data", "config", "moreapp.json")));
    }

    @Test
    public void moreAppsListsStoredAppsAndRowOpensItsLink() throws Exception {
        prefs.putString("more_app", moreApps());
        // The list reads the more_app preference, so it is written before the activity is built.
        RecyclerView rv = Robolectric.buildActivity(MoreAppActivity.class).setup().get().findViewById(R.id.lv_more_app);
        // Laying out the list makes it create its row views so they can be counted and clicked.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 3000);
        assertEquals(2, rv.getChildCount());
        assertEquals("Manga Reader", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Anime Quiz", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        rv.getChildAt(1).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.quiz", intent.getDataString());
    }

    @Test
    public void webPageShowsUrlExtra() {
        Intent intent = new Intent(app, WebviewActivity.class).putExtra("url", "https://news.example/a");
        ViewGroup content = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get().findViewById(android.R.id.content);
        // The WebView is the first child of the content root, and its last loaded URL must equal
        // the "url" extra.
        assertEquals("https://news.example/a", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void fanpagePrefersCountryThenLastDefaultAndKeepsEntriesBeforeBadOne() {
        // Single-quoted JSON that the org.json parser accepts. The fourth entry has no target or
        // enable, and getFanpages returns 3, so parsing keeps d1, jp and d2 and drops everything
        // from the bad entry on, including "us".
        prefs.putString("fanpage_json", "{'fanpage':[{'link':'d1','target':['def'],'enable':true},"
                + "{'link':'jp','target':['jp'],'enable':true},{'link':'d2','target':['def'],'enable':false},"
                + "{'link':'bad'},{'link':'us','target':['us'],'enable':true}]}");
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        FanpageUtil util = FanpageUtil.getInstance(app);
        assertEquals(3, util.getFanpages().size());
        shadowOf(tm).setNetworkCountryIso("jp");
        // Only the network country is set, and it picks the "jp" entry.
        assertEquals("jp", util.getCurrentFanpage().getLink());
        shadowOf(tm).setSimCountryIso("us");
        // With the SIM set to "us" the result is no longer "jp", so the SIM country takes
        // precedence. No kept entry targets "us", so the result is the last "def" entry, d2, which
        // is returned even though its enable is false.
        assertEquals("d2", util.getCurrentFanpage().getLink());
        prefs.putString("fanpage_json", "{'fanpage':[{'link':'jp','target':['jp'],'enable':true}]}");
        // The same instance rereads the preference, and with the SIM still "us" and no "def" entry
        // there is no match.
        assertNull(util.getCurrentFanpage());
    }

    @Test
    public void moreAppUtilNeedsStoredJsonAndKeepsEntriesBeforeBadOne() throws Exception {
        MoreAppUtil util = MoreAppUtil.getInstance(app);
        // Nothing is stored under more_app yet.
        assertFalse(util.isHaveMoreApp());
        JSONObject json = new JSONObject(moreApps());
        JSONArray apps = json.getJSONArray("moreapp");
        // Copies "Anime Quiz" to the end, then replaces index 1 with an object that has only a
        // title, giving [Manga Reader, Bad, Anime Quiz]. Only the first app is kept because the
        // list stops at the bad entry.
        apps.put(apps.get(1));
        apps.put(1, new JSONObject().put("title", "Bad"));
        prefs.putString("more_app", json.toString());
        assertTrue(util.isHaveMoreApp());
        assertEquals(1, util.getMoreAppList().size());
        assertEquals("Manga Reader", util.getMoreAppList().get(0).getTitle());
    }

    @Test
    public void connectionCheckFollowsActiveNetwork() {
        // Robolectric starts with an active network, and clearing it makes the check return false.
        assertTrue(InternetConnectionUtil.checkConnection(app));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(InternetConnectionUtil.checkConnection(app));
    }

    @Test
    public void copyToSdcardSavesIntoPicturesFolder() throws Exception {
        File source = new File(app.getFilesDir(), "source.jpg");
        Files.write(source.toPath(), new byte[]{1, 2, 3});
        String[] out = new String[1];
        new CopyFileAsynctask(app, source, CopyType.COPY_TO_SDCARD, new CopyFileAsynctask.OnCopyFileListener() {
            @Override
            public void OnCopyFileSuccess(String outputPath) {
                // The listener writes into the array so the test thread can wait on it. A failure
                // stores "failed", whose parent is null, so the folder assertion fails.
                out[0] = outputPath;
            }

            @Override
            public void OnCopyFileFail() {
                out[0] = "failed";
            }
        }).execute();
        TestSupport.waitFor(() -> out[0] != null);
        File saved = new File(out[0]);
        // The copy must land in a folder named "Anime-Wallpaper" under the public Pictures
        // directory and keep the three source bytes.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Anime-Wallpaper"), saved.getParentFile());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved.toPath()));
    }
}
