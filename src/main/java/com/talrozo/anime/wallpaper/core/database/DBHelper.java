/*
 * Process-wide singleton that forwards every album call unchanged to a single DBHelperImpl.
 * getInstance is synchronized, so concurrent first calls from background tasks create only one
 * instance. The context given on the first call is the one kept; contexts passed later are
 * ignored.
 */
package com.talrozo.anime.wallpaper.core.database;

import android.content.Context;

import com.talrozo.anime.wallpaper.core.model.Album;

import java.util.ArrayList;

public class DBHelper {
    private final String TAG = "DBHelper";
    private static DBHelper instance;

    private DBHelperImpl dbHelper;

    private DBHelper(Context context) {
        dbHelper = new DBHelperImpl(context);
    }

    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context);
        }
        return instance;
    }

    public long insertAlbum(Album album) {
        return dbHelper.insertAlbum(album);
    }

    public ArrayList<Album> getAlbumList() {
        return dbHelper.getAlbumList();
    }

    public ArrayList<Album> getFavoriteAlbumList() {
        return dbHelper.getFavoriteAlbumList();
    }

    public Album getAlbumByName(String name) {
        return dbHelper.getAlbumByName(name);
    }

    public int countAlbum() {
        return dbHelper.countAlbum();
    }
}
