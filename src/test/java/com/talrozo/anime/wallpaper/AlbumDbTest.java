/*
 * Robolectric tests of the album table in DBHelper: ordering by priority, the favourite filter,
 * lookup by name, replacement when a name repeats, and AssetLoader leaving a table that already
 * holds its names unchanged. setUp resets singletons, so each test gets a fresh DBHelper. rows
 * flattens albums into "name:url:priority:favorite" entries so that a whole list compares in one
 * assertion.
 */
package com.talrozo.anime.wallpaper;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.AsyncTask;

import com.talrozo.anime.wallpaper.core.database.AssetLoader;
import com.talrozo.anime.wallpaper.core.database.DBHelper;
import com.talrozo.anime.wallpaper.core.model.Album;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlbumDbTest {
    private Context ctx;
    private DBHelper db;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        ctx = RuntimeEnvironment.getApplication();
        db = DBHelper.getInstance(ctx);
    }

    @Test
    public void listsByPriorityFavouritesOnlyAndFindsByName() {
        // The albums are inserted out of priority order (2, 3, 1), so the expected A,B,C order can
        // only come from sorting.
        db.insertAlbum(new Album("B", "b.jpg", 2, 1));
        db.insertAlbum(new Album("C", "c.jpg", 3, 0));
        db.insertAlbum(new Album("A", "a.jpg", 1, 0));
        assertEquals("A:a.jpg:1:0,B:b.jpg:2:1,C:c.jpg:3:0", rows(db.getAlbumList()));
        assertEquals("B:b.jpg:2:1", rows(db.getFavoriteAlbumList()));
        assertEquals("C:c.jpg:3:0", rows(List.of(db.getAlbumByName("C"))));
        assertEquals(3, db.countAlbum());
    }

    @Test
    public void upsertByNameRewritesOneRowAndUnknownNameIsNull() {
        db.insertAlbum(new Album("A", "a.jpg", 1, 0));
        // The name repeats with new values. The assertion shows that one row remains and that it
        // carries the second insert's values.
        db.insertAlbum(new Album("A", "a2.jpg", 5, 1));
        assertEquals("A:a2.jpg:5:1", rows(db.getAlbumList()));
        assertNull(db.getAlbumByName("Z"));
    }

    @Test
    public void assetLoaderLeavesTableWithAsManyRowsAsAsset() throws Exception {
        // The table is filled first with the four names that LaunchTest expects seeding to
        // produce. The loader then finds each name already present, and the unchanged rows show
        // that it keeps the existing URL, priority and favourite.
        for (String name : new String[]{"Naruto", "One Piece", "Attack on Titan", "Demon Slayer"}) {
            db.insertAlbum(new Album(name, "mine.jpg", 9, 1));
        }
        String before = rows(db.getAlbumList());
        AssetLoader loader = new AssetLoader(ctx, null);
        loader.execute();
        // execute runs the loader on AsyncTask's background executor, so the test polls for
        // FINISHED instead of checking right away.
        TestSupport.waitFor(() -> loader.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(before, rows(db.getAlbumList()));
    }

    private static String rows(List<Album> albums) {
        return albums.stream().map(a -> a.getName() + ":" + a.getFeaturedPhotoUrl() + ":" + a.getPriority() + ":"
                + a.getFavorite()).collect(Collectors.joining(","));
    }
}
