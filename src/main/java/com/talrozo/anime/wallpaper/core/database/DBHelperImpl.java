/*
 * SQLite helper for the single album table in anime.db, schema version 1, holding a name, a photo
 * URL, a priority and a favorite flag per row. Read methods turn each cursor row into an Album
 * through the fluent setters or the four-argument constructor. insertAlbum acts as
 * insert-or-update keyed on the name, using isAlbumExist, so names behave as a key although the
 * schema declares none. getAlbumList and getFavoriteAlbumList catch every exception and return
 * whatever list they have built, possibly empty, instead of throwing.
 */
package com.talrozo.anime.wallpaper.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrozo.anime.wallpaper.core.model.Album;
import com.talrozo.anime.wallpaper.util.Constants;
import com.talrozo.anime.wallpaper.util.LogDebug;

import java.util.ArrayList;

public class DBHelperImpl extends SQLiteOpenHelper {

    private final String TAG = getClass().getName();
    private Context mContext;
    private final String KEY_PRIORITY = "priority";
    /**
     * The album name is stored in the column called "thumbnail", while the photo URL goes in
     * featured_photo. Every lookup by name filters on this column.
     */
    private final String KEY_NAME = "thumbnail";
    private final String KEY_FEATURED_PHOTO = "featured_photo";
    private final String KEY_FAVORITE = "favorite";

    public static final String TB_ALBUM = "album";

    private static String DB_PATH = "/data/data/com.talrozo.anime.wallpaper/databases/";
    public static final String DB_NAME = "anime.db";

    public DBHelperImpl(Context context) {
        // Version 1 is passed here; raising it makes SQLiteOpenHelper call onUpgrade on existing
        // installs.
        super(context, DB_NAME, null, 1);
        mContext = context;
    }

    /**
     * There is no primary key or UNIQUE constraint; one row per name holds only because
     * insertAlbum updates instead of inserting when the name is found.
     */
    private final String CREATE_TABLE_ALBUM = "CREATE TABLE " + TB_ALBUM + "("
            + KEY_NAME + " TEXT,"
            + KEY_FEATURED_PHOTO + " TEXT,"
            + KEY_PRIORITY + " INTEGER,"
            + KEY_FAVORITE + " INTEGER)";

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_ALBUM);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        onCreate(sqLiteDatabase);
    }

    protected ArrayList<Album> getFavoriteAlbumList() {
        ArrayList<Album> listAlbum = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // The LIKE constant is passed as a string selection argument and matched against the
            // favorite column.
            Cursor cursor = db.query(TB_ALBUM, null, KEY_FAVORITE + "=?", new String[]{String.valueOf(Constants.LIKE)}, null, null, null, null);
            if (db.isOpen()) {
                // An empty result leaves the list empty, so callers get an empty list, never null.
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            String name = cursor.getString(cursor.getColumnIndex(KEY_NAME));
                            String featuredPhoto = cursor.getString(cursor.getColumnIndex(KEY_FEATURED_PHOTO));
                            int priority = cursor.getInt(cursor.getColumnIndex(KEY_PRIORITY));
                            int isFavorite = cursor.getInt(cursor.getColumnIndex(KEY_FAVORITE));
                            Album album = new Album().setName(name).setFeaturedPhotoUrl(featuredPhoto).setPriority(priority).setFavorite(isFavorite);
                            listAlbum.add(album);
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            LogDebug.e(TAG, "getFavoriteAlbumList" + e.getMessage());
        }
        return listAlbum;
    }

    protected ArrayList<Album> getAlbumList() {
        ArrayList<Album> listAlbum = new ArrayList<>();
        try {
            // Rows come back by priority, lowest first; for example, priorities 3, 1, 2 are
            // returned as 1, 2, 3.
            String selectQuery = "SELECT * FROM " + TB_ALBUM + " ORDER BY priority ASC";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (db.isOpen()) {
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            String name = cursor.getString(cursor.getColumnIndex(KEY_NAME));
                            String featuredPhoto = cursor.getString(cursor.getColumnIndex(KEY_FEATURED_PHOTO));
                            int priority = cursor.getInt(cursor.getColumnIndex(KEY_PRIORITY));
                            int isFavorite = cursor.getInt(cursor.getColumnIndex(KEY_FAVORITE));
                            Album album = new Album().setName(name).setFeaturedPhotoUrl(featuredPhoto).setPriority(priority).setFavorite(isFavorite);
                            listAlbum.add(album);
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            LogDebug.e(TAG, "getAlbumList" + e.getMessage());
        }
        return listAlbum;
    }

    protected long insertAlbum(Album album) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, album.getName());
        values.put(KEY_FEATURED_PHOTO, album.getFeaturedPhotoUrl());
        values.put(KEY_PRIORITY, album.getPriority());
        values.put(KEY_FAVORITE, album.getFavorite());
        // The existence check runs first. If it throws, it reports false and a new row is
        // inserted. The return value is the new row id from insert (-1 on failure), or the count
        // of rows changed by update.
        if (!isAlbumExist(album)) {
            return db.insert(TB_ALBUM, null, values);
        } else {
            // Every row with this name is overwritten, including favorite, so callers must pass
            // the favorite they want kept.
            return db.update(TB_ALBUM, values, KEY_NAME + "=?", new String[]{album.getName()});
        }
    }

    protected Album getAlbumByName(String name) {
        Album album;
        SQLiteDatabase db = this.getReadableDatabase();
        // If several rows share the name, only the first one the cursor returns is used.
        Cursor cursor = db.query(TB_ALBUM, null, KEY_NAME + "=?", new String[]{name}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                int priority = cursor.getInt(cursor.getColumnIndex(KEY_PRIORITY));
                int isFavorite = cursor.getInt(cursor.getColumnIndex(KEY_FAVORITE));
                String featuredPhoto = cursor.getString(cursor.getColumnIndex(KEY_FEATURED_PHOTO));
                album = new Album(name, featuredPhoto, priority, isFavorite);
                cursor.close();
                return album;
            }
        }
        cursor.close();
        // null means no row has this name; FetchPreConfig relies on it to start new albums as not
        // favorite.
        return null;
    }

    private boolean isAlbumExist(Album album) {
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.query(TB_ALBUM, null, KEY_NAME + "=?", new String[]{album.getName()}, null, null, null, null);
            if (database.isOpen()) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
        } catch (Exception e) {
            LogDebug.e(TAG, "isAlbumExist " + e.getMessage());
        }
        // Reached when no row matches or the query throws; both cases count as "not present".
        return false;
    }

    protected int countAlbum() {
        // The count is taken by selecting every row and reading the cursor's row count.
        String countQuery = "SELECT * FROM " + TB_ALBUM;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            return count;
        }
        return 0;
    }
}
