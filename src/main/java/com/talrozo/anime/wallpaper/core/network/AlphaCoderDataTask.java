/*
 * Scrapes a wallpaper search site for the photos of one album on a background thread.
 * doInBackground URL-encodes the album into a search URL and reads the canonical link of the
 * result. It appends a page number to that link, posts a filtered request to the page, and turns
 * each matching thumbnail image into a Photo that holds a thumbnail URL and a larger-size link.
 * onPostExecute adds nothing to the base behaviour.
 */
package com.talrozo.anime.wallpaper.core.network;

import android.content.Context;
import android.os.AsyncTask;

import com.talrozo.anime.wallpaper.core.model.Photo;
import com.talrozo.anime.wallpaper.util.Constants;
import com.talrozo.anime.wallpaper.util.LogDebug;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AlphaCoderDataTask extends AsyncTask<Void, Void, Void> {
    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private Listener mListener;
    private String mAlbum;
    /**
     * Page number appended to the canonical URL; DataSourceManager passes 1.
     */
    private int mPage;

    public interface Listener {
        void OnLoadPhotoSuccessful(ArrayList<Photo> photosLoaded);

        void OnLoadPhotoFailed();
    }

    public AlphaCoderDataTask(Context context, String album, int page, Listener listener) {
        mContext = context;
        mListener = listener;
        mAlbum = album;
        mPage = page;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        ArrayList<Photo> photosOutput = new ArrayList<>();
        try {
            // Encoding makes spaces and symbols in the album name a valid query value, so "one
            // piece" is sent as "one+piece".
            String searchURL = Constants.SEARCH_QUERY + URLEncoder.encode(mAlbum, "UTF-8");
            Document document = Jsoup.connect(searchURL).get();
            String canonicalURL = document.getElementsByAttributeValue("rel", "canonical").attr("href");
            String pageURL;
            // A tag URL has no query string yet, so the page needs "?" (".../tag/x" becomes
            // ".../tag/x?page=1"); any other canonical URL already has one and takes "&".
            if (canonicalURL.contains("com/tag/")) {
                pageURL = canonicalURL + "?page=" + this.mPage;
            } else {
                pageURL = canonicalURL + "&page=" + this.mPage;
            }
            LogDebug.d(TAG, "pageURL: " + pageURL);

            // The filter fields go in the form body of a POST, unlike the plain GET of the search
            // URL above.
            Document doc = Jsoup.connect(pageURL)
                    .data("view", "paged")
                    .data("min_resolution", "0")
                    .data("resolution_equals", ">=")
                    .data("sort", "newest")
                    .post();


            if (doc != null) {
                Elements photos = doc.getElementsByClass("thumb-container-big");
                LogDebug.d(TAG, "elements_size: " + photos.size());
                if (photos != null) {
                    for (Element element : photos) {
                        // Only the first image whose src contains the site name is used; a
                        // container with none adds no Photo.
                        Elements elementsData = element.select("img[src*=alphacoders]");
                        if (elementsData.isEmpty()) continue;
                        String src = elementsData.first().attr("src");
                        LogDebug.d(TAG, "src: " + src);

                        // Example: src ".../123/abc.jpg" gives last "abc.jpg", thumb
                        // ".../123/thumbbig-abc.jpg" and link ".../123/thumb-1920-abc.jpg"; a src
                        // that already has the prefix is kept as the thumb.
                        String[] srcParts = src.split("/");
                        String last = srcParts[srcParts.length - 1];
                        String thumb;
                        if (!src.contains("thumbbig-")) {
                            thumb = src.replace(last, "thumbbig-" + last);
                        } else {
                            thumb = src;
                        }
                        String link = thumb.replace("thumbbig-", "thumb-1920-");
                        LogDebug.d(TAG, "src:" + src + "   thumb: " + thumb + "  link: " + link);
                        photosOutput.add(new Photo().setThumbnail(thumb).setPath(link));
                    }
                }
            }
            // This runs on the background thread, not in onPostExecute, so listeners must post UI
            // work themselves. Any exception is reported through OnLoadPhotoFailed instead.
            mListener.OnLoadPhotoSuccessful(photosOutput);
        } catch (Exception e) {
            // Photos gathered before the error are dropped, so the listener gets either the full
            // list or a failure.
            e.printStackTrace();
            mListener.OnLoadPhotoFailed();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
