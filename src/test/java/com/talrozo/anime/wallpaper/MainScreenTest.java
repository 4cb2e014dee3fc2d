/*
 * Robolectric tests of the main screen: the album list, debounced search, the navigation drawer
 * buttons and the rate-app prompt on back. Each test runs against the same three seeded albums and
 * a fresh activity from launch(). Tests read results in three ways: rows() forces a layout of the
 * list, next() pops started intents from the application shadow, and idle or settle advance the
 * paused main looper. Preference flags written by one back press decide what the next launch does,
 * so the order of launches inside a test matters.
 */
package com.talrozo.anime.wallpaper;

import static android.view.Gravity.START;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talrozo.anime.wallpaper.core.database.DBHelper;
import com.talrozo.anime.wallpaper.core.model.Album;
import com.talrozo.anime.wallpaper.util.SharedPreferenceUtil;
import com.talrozo.anime.wallpaper.view.main.MainActivity;
import com.talrozo.anime.wallpaper.view.moreapp.MoreAppActivity;
import com.talrozo.anime.wallpaper.view.photolist.PhotoListActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Application app;
    private SharedPreferenceUtil prefs;

    @Before
    public void setUp() throws Exception {
        // Runs before any getInstance call below, so the preferences and database handles are
        // taken after the reset.
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        prefs = SharedPreferenceUtil.getInstance(app);
        for (String s : new String[]{"Attack on Titan:3", "Naruto:1", "One Piece:2"}) {
            String[] p = s.split(":");
            DBHelper.getInstance(app).insertAlbum(new Album(p[0], "https://img.example/" + p[1], Integer.parseInt(p[1]), 0));
        }
    }

    private MainActivity launch() {
        // setup() takes the activity through create, start, resume and visible, so the views and
        // adapter exist when it returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle(long ms) {
        // The main looper is paused, so posted and delayed work runs only when the test advances
        // this clock by the given milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static List<View> rows(MainActivity a) {
        RecyclerView rv = a.findViewById(R.id.lv_album);
        // Under Robolectric the list creates no row views until it is measured and laid out. The
        // 5000 px height leaves room for all three rows, and only rows inside that area become
        // children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    private static List<String> names(MainActivity a) {
        List<String> names = new ArrayList<>();
        for (View row : rows(a)) names.add(((TextView) row.findViewById(R.id.tv_album_name)).getText().toString());
        return names;
    }

    private static String cover(View row) {
        // Reads the tag the image library stores on the target view and turns it into a string.
        // The assertions only check that the string contains the loaded model, either an asset
        // path or the album URL.
        return String.valueOf(row.findViewById(R.id.img_album_featured).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    private static void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        // idle(0) runs whatever the click handler posted before the test checks its result.
        idle(0);
    }

    private static void settle(DrawerLayout d) {
        // Fifty steps of 20 ms give 1000 ms of looper time. computeScroll advances the drawer's
        // scroller each step so a close animation can finish.
        for (int i = 0; i < 50; i++) {
            idle(20);
            d.computeScroll();
        }
    }

    private Intent next() {
        // Each call removes the intent it returns, so every click that starts an activity needs
        // exactly one next() call in the same order.
        return shadowOf(app).getNextStartedActivity();
    }

    private void country(String iso) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(iso);
    }

    private void storeConfig() throws Exception {
        for (String k : new String[]{"fanpage_json:fanpage", "more_app:moreapp"}) {
            String[] p = k.split(":");
            // "fanpage_json:fanpage" stores the text of data/config/fanpage.json, found under the
            // stubs.dir system property, in the fanpage_json preference. The second entry does the
            // same for more_app.
            prefs.putString(p[0], new String(Files.readAllBytes(Paths.get(System.getProperty("stubs.dir"), "data", "config", p[1] + ".json"))));
        }
    }

    @Test
    public void albumsListedByPriorityWithCoverAndClickOpensPhotoList() {
        MainActivity a = launch();
        assertEquals(Arrays.asList("Naruto", "One Piece", "Attack on Titan"), names(a));
        List<View> rows = rows(a);
        // Naruto's cover is expected from the bundled asset, while Attack on Titan's comes from
        // its stored URL.
        assertTrue(cover(rows.get(0)), cover(rows.get(0)).contains("file:///android_asset/albums/Naruto.png"));
        assertTrue(cover(rows.get(2)), cover(rows.get(2)).contains("model=https://img.example/3"));
        rows.get(1).performClick();
        Intent intent = next();
        assertEquals(PhotoListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("One Piece", ((Album) intent.getParcelableExtra("album")).getName());
    }

    @Test
    public void searchFiltersDebouncedOnTypingAtOnceOnSubmitAndEmptyRestores() throws Exception {
        MainActivity a = launch();
        // Rebuilds the toolbar menu so the search item and its SearchView exist before the test
        // looks them up.
        a.invalidateOptionsMenu();
        idle(0);
        SearchView sv = (SearchView) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        sv.setQuery("N", false);
        // At 300 ms no filter has run yet, and the next keystroke restarts the wait.
        idle(300);
        sv.setQuery("PIE", false);
        // 399 ms after "PIE" the delay has not yet passed. The real sleep gives any work already
        // started time to land, so the size check shows that nothing has been filtered.
        idle(399);
        Thread.sleep(100);
        idle(0);
        assertEquals(3, names(a).size());
        // This makes 400 ms since the last keystroke. The filter is awaited because its result
        // lands after this step, and "PIE" matching "One Piece" shows that matching ignores case.
        idle(1);
        TestSupport.waitFor(() -> names(a).equals(Arrays.asList("One Piece")));
        // true submits the query, which filters without the 400 ms wait.
        sv.setQuery("titan", true);
        TestSupport.waitFor(() -> names(a).equals(Arrays.asList("Attack on Titan")));
        sv.setQuery("", false);
        idle(400);
        TestSupport.waitFor(() -> names(a).size() == 3);
    }

    @Test
    public void drawerButtonsOpenTheirTargets() throws Exception {
        storeConfig();
        // Both buttons are checked for visibility under the stored configs and the "jp" SIM
        // country. The fanpage link asserted below is the "jp" one.
        country("jp");
        MainActivity a = launch();
        assertEquals(VISIBLE, a.findViewById(R.id.btn_nav_more_app).getVisibility());
        assertEquals(VISIBLE, a.findViewById(R.id.btn_nav_fb).getVisibility());
        click(a, R.id.btn_nav_more_app);
        assertEquals(MoreAppActivity.class.getName(), next().getComponent().getClassName());
        click(a, R.id.btn_nav_rate);
        assertEquals("market://details?id=com.talrozo.anime.wallpaper", next().getDataString());
        click(a, R.id.btn_nav_share);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        click(a, R.id.btn_nav_fb);
        assertEquals("https://social.example/anime-wallpaper-jp", next().getDataString());
        click(a, R.id.btn_nav_info);
        assertEquals("Version 1.6", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        click(a, R.id.btn_nav_disclaimer);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().startsWith("All wallpapers"));
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation, so only the close needs settle().
        drawer.openDrawer(START, false);
        click(a, R.id.btn_close);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(START));
    }

    @Test
    public void rateFallsBackToWebLinkWithoutMarket() {
        MainActivity a = launch();
        // With activity checking on, starting an intent that nothing resolves throws. Only the web
        // store URL is registered below, so the market intent fails and the activity must fall
        // back to the web link.
        shadowOf(app).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = ri.activityInfo.name = "web";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), ri);
        click(a, R.id.btn_nav_rate);
        assertEquals(web, next().getDataString());
    }

    @Test
    public void drawerHidesMoreAppsWithoutStoredAppsAndFanpageDisabledForCountry() throws Exception {
        storeConfig();
        // Overwrites the stored app list with an empty string after storeConfig, so the button
        // hides even though the fanpage config is present.
        prefs.putString("more_app", "");
        country("vn");
        MainActivity a = launch();
        assertEquals(GONE, a.findViewById(R.id.btn_nav_more_app).getVisibility());
        assertEquals(GONE, a.findViewById(R.id.btn_nav_fb).getVisibility());
    }

    /**
     * Expects first_time already set by an earlier back press. Back then shows the rate dialog and
     * leaves the activity running, and the dialog is returned for the caller to act on.
     */
    private AlertDialog backToDialog() {
        MainActivity a = launch();
        a.onBackPressed();
        idle(0);
        assertFalse(a.isFinishing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void backFinishesFirstThenPromptsUntilNeverChosen() {
        MainActivity a = launch();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // The first back press finishes at once and only records first_time.
        assertTrue(prefs.getBoolean("first_time", false));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AlertDialog dialog = backToDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(prefs.getBoolean("never_show_rate_app", false));
        // Clears the last dialog so the assertNull below really checks the third launch.
        ShadowAlertDialog.reset();
        a = launch();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rateDialogNotNowFinishesAndReviewsStopPrompting() {
        prefs.putBoolean("first_time", true);
        MainActivity a = launch();
        a.onBackPressed();
        // The neutral button finishes the activity without setting never_show_rate_app, so the
        // prompt can appear again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(0);
        assertTrue(a.isFinishing());
        assertFalse(prefs.getBoolean("never_show_rate_app", false));
        ((RatingBar) ((ViewGroup) shadowOf(backToDialog()).getView()).getChildAt(0)).setRating(5);
        // Child 0 of the dialog's custom view is the rating bar. A rating of 5 stops future
        // prompts and opens the market page.
        assertTrue(prefs.getBoolean("never_show_rate_app", false));
        assertEquals("market://details?id=com.talrozo.anime.wallpaper", next().getDataString());
        // Cleared so the next backToDialog call shows the dialog again. A low rating of 2 must
        // also stop prompting.
        prefs.putBoolean("never_show_rate_app", false);
        ((RatingBar) ((ViewGroup) shadowOf(backToDialog()).getView()).getChildAt(0)).setRating(2);
        assertTrue(prefs.getBoolean("never_show_rate_app", false));
    }

    @Test
    public void backWithDrawerOpenOnlyClosesDrawer() {
        MainActivity a = launch();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        drawer.openDrawer(START, false);
        a.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(START));
        assertFalse(a.isFinishing());
        // first_time stays unset, which shows the back press went only to the drawer.
        assertFalse(prefs.getBoolean("first_time", false));
    }
}
