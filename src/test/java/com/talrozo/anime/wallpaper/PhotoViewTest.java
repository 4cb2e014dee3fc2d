/*
 * Robolectric tests for the swipe viewer of one album: its starting page, the favourite toggle,
 * the full-screen hand-off, failing save, share and wallpaper actions, and the behaviour when no
 * photos load. openPager builds the viewer with an optional photo signature and waits until the
 * adapter has pages. photo(id) builds the full image URL that both signatures and assertions use,
 * and PhotoListTest reuses it.
 */
package com.talrozo.anime.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talrozo.anime.wallpaper.core.database.DBHelper;
import com.talrozo.anime.wallpaper.core.model.Album;
import com.talrozo.anime.wallpaper.core.model.Photo;
import com.talrozo.anime.wallpaper.util.Constants;
import com.talrozo.anime.wallpaper.view.fullscreen.FullscreenPhotoActivity;
import com.talrozo.anime.wallpaper.view.show.PhotoViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {
    @Before
    public void setUp() throws Exception {
        // Both TestSupport calls come before any activity is built.
        TestSupport.pointAtStandIns();
        TestSupport.resetSingletons();
    }

    static String photo(String id) {
        // For example photo("105") gives the site base followed by
        // "alphacoders/thumb-1920-105.jpg".
        return TestSupport.siteBase() + "alphacoders/thumb-1920-" + id + ".jpg";
    }

    static PhotoViewActivity openPager(String signature) throws Exception {
        // click_signature selects the starting page. openPager(null) and an unmatched signature
        // both start at index 0.
        Intent intent = new Intent().putExtra("album", new Album("Naruto", null, 1, 0)).putExtra("click_signature", signature);
        PhotoViewActivity activity = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.photo_pager);
        // Pages load off the main thread, so the test polls until the adapter has some.
        TestSupport.waitFor(() -> pager.getAdapter().getCount() > 0);
        return activity;
    }

    private static void click(View button) {
        button.performClick();
        // Runs all pending main looper work so the click's effects are visible right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesAlbumFavouritesAndOpensCurrentPhotoFullScreen() throws Exception {
        PhotoViewActivity activity = openPager(photo("105"));
        ViewPager pager = activity.findViewById(R.id.photo_pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Photo 105 is at index 2 of the four pages, so the viewer opens there.
        assertEquals(2, pager.getCurrentItem());
        // instantiateItem returns the fragment already built for position 2, so its view can be
        // checked once its progress view is hidden.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        TestSupport.waitFor(() -> page.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());

        // The first click stores the album as a favourite, and the second removes it again.
        click(activity.findViewById(R.id.btn_feature_favourite));
        assertEquals("Naruto", DBHelper.getInstance(activity).getFavoriteAlbumList().get(0).getName());
        click(activity.findViewById(R.id.btn_feature_favourite));
        assertEquals(0, DBHelper.getInstance(activity).getFavoriteAlbumList().size());

        pager.setCurrentItem(0);
        click(activity.findViewById(R.id.btn_feature_full_screen));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullscreenPhotoActivity.class.getName(), started.getComponent().getClassName());
        // Full screen opens the current page, and page 0 is photo 106.
        assertEquals(photo("106"), ((Photo) started.getParcelableExtra("photo")).getPath());
    }

    @Test
    public void failedCopyOrSaveClosesDialogWithToast() throws Exception {
        PhotoViewActivity activity = openPager(null);
        // Uses helpers shared with FullscreenPhotoTest: the first blocks saving and temporary
        // files for this activity, the second expects each of the three listed buttons to fail.
        FullscreenPhotoTest.blockSaveAndTemp(activity);
        FullscreenPhotoTest.assertEachFails(activity, R.id.btn_feature_save, R.id.btn_feature_share, R.id.btn_feature_wallpaper);
    }

    @Test
    public void actionsWithoutPhotoDoNothingAndFailedLoadToasts() throws Exception {
        // With the failing search path no photo loads, so the four actions have no photo to act on
        // and only the load error toast is shown.
        Constants.SEARCH_QUERY = TestSupport.siteBase() + "missing?search=";
        Intent intent = new Intent().putExtra("album", new Album("Naruto", null, 1, 0));
        PhotoViewActivity activity = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        for (int id : new int[]{R.id.btn_feature_save, R.id.btn_feature_share, R.id.btn_feature_wallpaper, R.id.btn_feature_full_screen}) {
            click(activity.findViewById(id));
        }
        assertEquals("Something went wrong. Please try again.", FullscreenPhotoTest.await(ShadowToast::getTextOfLatestToast));
        // Even the full-screen button started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void opensAtFirstPhotoWhenSignatureMatchesNoneAndGoesBack() throws Exception {
        PhotoViewActivity activity = openPager("no-such-photo");
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.photo_pager)).getCurrentItem());
        assertFalse(activity.isFinishing());
        click(activity.findViewById(R.id.btn_back));
        assertTrue(activity.isFinishing());
        // finish() only marks the activity as finishing under Robolectric, so its views still
        // respond and full screen still opens photo 106 from page 0.
        click(activity.findViewById(R.id.btn_feature_full_screen));
        assertEquals(photo("106"), ((Photo) shadowOf(activity).getNextStartedActivity().getParcelableExtra("photo")).getPath());
    }
}
