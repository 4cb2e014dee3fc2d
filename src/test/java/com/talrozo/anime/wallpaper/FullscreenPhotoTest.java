/*
 * Robolectric tests of the full-screen photo screen and its pager adapter. They cover the feature
 * bar toggling on tap and hiding after a delay, the exit button, save, share and set-wallpaper,
 * and the toasts shown on failure. open starts FullscreenPhotoActivity with a Photo extra built
 * from path; setUp sets path and some tests replace it before opening. Downloads and file writes
 * finish off the main thread, so results are polled with await and TestSupport.waitFor while the
 * main looper is idled.
 */
package com.talrozo.anime.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.talrozo.anime.wallpaper.core.model.Photo;
import com.talrozo.anime.wallpaper.view.fullscreen.FullscreenPhotoActivity;
import com.talrozo.anime.wallpaper.view.fullscreen.PhotoFullscreenAdapter;
import com.talrozo.anime.wallpaper.view.show.PhotoViewActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FullscreenPhotoTest {
    private String path;

    @Before
    public void setUp() throws Exception {
        TestSupport.pointAtStandIns();
        TestSupport.resetSingletons();
        path = PhotoViewTest.photo("105");
    }

    /**
     * setup drives create, start and resume, so the views can be queried as soon as it returns.
     */
    private FullscreenPhotoActivity open() {
        Intent intent = new Intent().putExtra("photo", new Photo().setPath(path));
        return Robolectric.buildActivity(FullscreenPhotoActivity.class, intent).setup().get();
    }

    /**
     * Polls until value returns non-null, idling the main looper 100 ms on each round so that
     * posted work such as toasts and activity starts gets to run. The one-slot array lets the
     * lambda hand the value back out.
     */
    static <T> T await(Supplier<T> value) throws Exception {
        Object[] out = new Object[1];
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (out[0] = value.get()) != null;
        });
        @SuppressWarnings("unchecked") T t = (T) out[0];
        return t;
    }

    /**
     * Compares the bytes at url with photo_temp.jpg in the app's files directory, the temp copy
     * that both share and set-wallpaper check.
     */
    private static void assertTempCopyOf(Context context, String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(context.getFilesDir(), "photo_temp.jpg").toPath()));
        }
    }

    @Test
    public void showsPhotoTogglesBarAndExits() throws Exception {
        FullscreenPhotoActivity activity = open();
        View bar = activity.findViewById(R.id.feature_layout);
        ImageView photo = activity.findViewById(R.id.photo);
        // load_init turns GONE once loading ends, and the photo must then hold a drawable.
        TestSupport.waitFor(() -> activity.findViewById(R.id.load_init).getVisibility() == View.GONE);
        assertNotNull(photo.getDrawable());
        photo.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        photo.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Six seconds of idle time lets the bar's auto-hide run. The test only proves that it
        // fires within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, bar.getVisibility());
        activity.findViewById(R.id.btn_feature_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A file where the save folder goes and a folder where the temp copy goes make both fail. */
    static void blockSaveAndTemp(Context context) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // createNewFile returns false if something already exists there, so the assertion confirms
        // that the blocking file was actually made.
        assertTrue(new File(pictures, "Anime-Wallpaper").createNewFile());
        assertTrue(new File(context.getFilesDir(), "photo_temp.jpg").mkdirs());
    }

    /** Each button's failure closes the progress dialog with a toast and opens nothing. */
    static void assertEachFails(Activity activity, int... buttons) throws Exception {
        // The permission is granted up front, so each click's outcome rests on the download and
        // file steps.
        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int button : buttons) {
            // Resetting before every button makes await wait for this click's toast instead of
            // returning the previous one.
            ShadowToast.reset();
            activity.findViewById(button).performClick();
            assertEquals("Something went wrong. Please try again.", await(ShadowToast::getTextOfLatestToast));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // Checked once after the loop: none of the failed buttons may have started a chooser or
        // any other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedDownloadCopyOrSaveClosesDialogWithToast() throws Exception {
        // With this path the download step is the one that fails. Only save and share are clicked
        // in this round.
        path = PhotoViewTest.photo("999");
        assertEachFails(open(), R.id.btn_feature_save, R.id.btn_feature_share);
        path = PhotoViewTest.photo("105");
        FullscreenPhotoActivity activity = open();
        // Now the photo loads, but the blocked folder and the blocked temp path make the write
        // steps fail, and all three buttons are covered.
        blockSaveAndTemp(activity);
        assertEachFails(activity, R.id.btn_feature_save, R.id.btn_feature_share, R.id.btn_feature_wallpaper);
    }

    @Test
    public void savesAndShares() throws Exception {
        FullscreenPhotoActivity activity = open();
        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btn_feature_save).performClick();
        String toast = await(ShadowToast::getTextOfLatestToast);
        // The folder must hold exactly one non-empty file whose name is six digit groups of
        // lengths 2, 2, 4, 2, 2 and 2 joined by underscores, followed by .jpg.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Anime-Wallpaper").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d\\.jpg") && saved[0].length() > 0);
        assertEquals("Saved to " + saved[0].getAbsolutePath(), toast);

        activity.findViewById(R.id.btn_feature_share).performClick();
        Intent chooser = await(shadowOf(activity)::getNextStartedActivity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.parse("content://com.talrozo.anime.wallpaper/files/photo_temp.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTempCopyOf(activity, path);
    }

    /**
     * Used for both activity types. It checks that the ACTION_ATTACH_DATA chooser points at the
     * temp copy, then that the "Wallpaper set" toast appears only for an OK result to the
     * chooser's own request.
     */
    private static void setWallpaper(Activity activity, String photoPath) throws Exception {
        activity.findViewById(R.id.btn_feature_wallpaper).performClick();
        IntentForResult chooser = await(shadowOf(activity)::getNextStartedActivityForResult);
        Intent attach = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content://com.talrozo.anime.wallpaper/files/photo_temp.jpg", attach.getData().toString());
        assertTempCopyOf(activity, photoPath);
        int toasts = ShadowToast.shownToastCount();
        // A cancelled result for the chooser's request, and an OK result with the unrelated
        // request code 1, must both leave the toast count unchanged.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Only an OK result delivered for the chooser's own request code adds exactly one toast.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setsWallpaperAndToastsOnlyOnOkForItsRequest() throws Exception {
        // Runs once from the full-screen activity and once from the pager screen moved to page 3,
        // whose photo is "104". The temp copy must therefore follow the page currently shown.
        setWallpaper(open(), path);
        PhotoViewActivity pager = PhotoViewTest.openPager(path);
        ((ViewPager) pager.findViewById(R.id.photo_pager)).setCurrentItem(3);
        setWallpaper(pager, PhotoViewTest.photo("104"));
    }

    @Test
    public void pagerAdapterShowsPhotoPagesAndWarnsOffline() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int[] clicks = {0};
        List<Photo> photos = List.of(new Photo().setPath(path));
        // The third argument counts taps on a page's photo, and the adapter receives its own
        // mutable copy of the list.
        PhotoFullscreenAdapter adapter = new PhotoFullscreenAdapter(host, new ArrayList<>(photos), () -> clicks[0]++);
        ViewPager pager = new ViewPager(host);
        host.setContentView(pager);
        pager.setAdapter(adapter);
        // getChildAt(0) stays null until the pager has laid out its first page, so await waits for
        // it.
        View page = await(() -> pager.getChildAt(0));
        TestSupport.waitFor(() -> page.findViewById(R.id.load_init).getVisibility() == View.GONE);
        ImageView photo = page.findViewById(R.id.photo);
        assertNotNull(photo.getDrawable());
        photo.performClick();
        assertEquals(1, clicks[0]);
        assertEquals(0, ShadowToast.shownToastCount());
        // With the active network cleared, instantiating the page again must show the offline
        // toast. While online, the assertion just above shows no toast.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        adapter.instantiateItem(pager, 0);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }
}
