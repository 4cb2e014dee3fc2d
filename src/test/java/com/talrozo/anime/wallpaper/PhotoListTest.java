/*
 * Robolectric tests for the paged photo grid of one album: loading the first page, loading the
 * next page when scrolled to the end, opening a photo full screen, the error toast when loading
 * fails, and not refetching pages already held. setUp opens the grid for "Naruto" and waits until
 * its first page has arrived, since pages load off the main thread.
 */
package com.talrozo.anime.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrozo.anime.wallpaper.core.model.Album;
import com.talrozo.anime.wallpaper.core.model.Photo;
import com.talrozo.anime.wallpaper.util.Constants;
import com.talrozo.anime.wallpaper.view.fullscreen.FullscreenPhotoActivity;
import com.talrozo.anime.wallpaper.view.photolist.PhotoListActivity;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoListTest {
    private PhotoListActivity activity;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        // Both TestSupport calls come before building the activity, so the first page request uses
        // the settings they leave.
        TestSupport.pointAtStandIns();
        TestSupport.resetSingletons();
        Intent intent = new Intent().putExtra("album", new Album("Naruto", null, 1, 0));
        activity = Robolectric.buildActivity(PhotoListActivity.class, intent).setup().get();
        grid = activity.findViewById(R.id.lv_photo);
        // The first page arrives after setup() returns, so the test polls until the adapter has
        // items.
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() > 0);
    }

    private int rows() {
        return grid.getAdapter().getItemCount();
    }

    @Test
    public void showsAlbumPagesOpensPhotoAndGoesBack() throws Exception {
        assertEquals("Naruto", ((TextView) activity.findViewById(R.id.tv_album_name)).getText().toString().trim());
        // The first page holds four photos.
        assertEquals(4, rows());
        assertEquals(View.GONE, activity.findViewById(R.id.load_init).getVisibility());
        // Scrolling to the last item, index 3, triggers the next page. The 2100 ms advance runs
        // the delayed request, and the page adds three photos for a total of 7.
        grid.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        TestSupport.waitFor(() -> rows() == 7);
        // Lets the grid bind the new rows before a holder is looked up by position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullscreenPhotoActivity.class.getName(), started.getComponent().getClassName());
        Photo photo = started.getParcelableExtra("photo");
        // Position 1 is photo 120. The intent carries both the full image path and its thumbbig
        // thumbnail.
        assertEquals(PhotoViewTest.photo("120"), photo.getPath());
        assertEquals(TestSupport.siteBase() + "alphacoders/thumbbig-120.jpg", photo.getThumbnail());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedFirstPageHidesProgressWithToast() throws Exception {
        // Points the album search at a path that fails. The new activity reuses the first
        // activity's album intent, and its first page must end with the error toast and a hidden
        // progress view.
        Constants.SEARCH_QUERY = TestSupport.siteBase() + "missing?search=";
        activity = Robolectric.buildActivity(PhotoListActivity.class, activity.getIntent()).setup().get();
        assertEquals("Something went wrong. Please try again.", FullscreenPhotoTest.await(ShadowToast::getTextOfLatestToast));
        assertEquals(View.GONE, activity.findViewById(R.id.load_init).getVisibility());
    }

    @Test
    public void fetchesAPageOnlyWhenNotYetHeld() throws Exception {
        AtomicInteger fetches = new AtomicInteger();
        // Each submitted task is counted and then run on a new thread, so the count equals the
        // number of page fetches.
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            fetches.incrementAndGet();
            new Thread(r).start();
        });
        // getCurrentPageList(int) is private, so it is called through reflection.
        Method page = PhotoListActivity.class.getDeclaredMethod("getCurrentPageList", int.class);
        page.setAccessible(true);
        page.invoke(activity, 1);
        // Page 1 is already held from setUp, so no task is submitted.
        assertEquals(0, fetches.get());
        page.invoke(activity, 2);
        assertEquals(1, fetches.get());
        TestSupport.waitFor(() -> rows() == 7);
        // After page 2 lands, asking for page 2 or page 1 again submits nothing and the row count
        // stays 7.
        page.invoke(activity, 2);
        page.invoke(activity, 1);
        assertEquals(1, fetches.get());
        assertEquals(7, rows());
    }
}
