/*
 * Seeds the album table from the bundled asset album.json on a background thread. doInBackground
 * reads the asset through loadAlbumAsset, parses it as a JSON array and, when the database holds
 * fewer rows than the array has entries, writes every entry as not favorite. Writes go through the
 * DBHelper singleton, whose insertAlbum updates a row with the same name instead of adding one.
 */
package com.talrozo.anime.wallpaper.core.database;

import android.content.Context;
import android.os.AsyncTask;

import com.talrozo.anime.wallpaper.core.model.Album;
import com.talrozo.anime.wallpaper.util.Constants;
import com.talrozo.anime.wallpaper.util.LogDebug;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetLoader extends AsyncTask<Void, Void, Void> {

    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private Listener mListener;

    public AssetLoader(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            JSONArray jsonArray = new JSONArray(loadAlbumAsset("album.json"));
            // Copy the bundled albums only when the database has fewer than the asset
            int totalAlbumFromDB = DBHelper.getInstance(mContext).countAlbum();
            // For example, 3 rows in the database and 5 in the asset means all 5 are written. With
            // 5 or more rows, nothing is written.
            if (totalAlbumFromDB < jsonArray.length()) {
                LogDebug.d(TAG, "copyAlbumsToDB: " + jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Album album = new Album();
                    album.setName(jsonObject.getString("name"));
                    album.setFeaturedPhotoUrl(jsonObject.getString("thumbnail"));
                    album.setPriority(jsonObject.getInt("priority"));
                    // Because insertAlbum updates same-name rows, an album already present gets
                    // its favorite overwritten with UNLIKE whenever this copy runs.
                    album.setFavorite(Constants.UNLIKE);
                    DBHelper.getInstance(mContext).insertAlbum(album);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String loadAlbumAsset(String fileName) {
        String json = null;
        try {
            InputStream is = mContext.getAssets().open(fileName);

            // The buffer is sized from available() and filled by a single read() call, then
            // decoded as UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            // On an I/O error the caller gets null in place of the JSON text.
            return null;
        }
        return json;
    }

    public interface Listener {
        void onAssetLoadSuccessful();
    }
}
