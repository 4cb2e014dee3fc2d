/*
 * Holds shared keys and addresses: preference keys, database name and path, file names, like
 * states, intent extra keys, remote config URLs, ad id keys and the search base URL. Most are
 * final, but the remote URLs and SEARCH_QUERY are non-final static fields that any code can
 * reassign.
 */
package com.talrozo.anime.wallpaper.util;

public class Constants {
    public static final String PREF_FIRST_TIME = "first_time";
    public static final String PREF_VIP = "vip";
    public static final String PREF_AD_PLATFORM = "ad_platform";
    public static final String PREF_AD_TIME = "ad_time";
    public static final String PREF_MORE_APP_JSON = "more_app";
    public static final String PREF_FANPAGE_JSON = "fanpage_json";
    public static final String PREF_NEVER_SHOW_RATE_APP = "never_show_rate_app";
    public static final String DB_NAME = "anime.db";
    /**
     * Absolute path to this package's own databases directory.
     */
    public static final String DB_PATH = "/data/data/com.talrozo.anime.wallpaper/databases/";
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    /**
     * Subfolder created under the public Pictures directory by
     * CopyFileAsynctask.savePhotoToExternal.
     */
    public static final String PHOTO_SAVE_DIR = "Anime-Wallpaper";
    /**
     * Name of the single temp copy in internal storage; each copyTempPhoto call overwrites it.
     */
    public static final String PHOTO_TEMP = "photo_temp.jpg";

    /**
     * UNLIKE and LIKE are stored as 0 and 1.
     */
    public static final int UNLIKE = 0;
    public static final int LIKE = 1;

    /* Intent extra */
    public static final String INTENT_EXTRA_PHOTO = "photo";
    public static final String INTENT_EXTRA_URL = "url";
    public static final String INTENT_EXTRA_ALBUM = "album";
    public static final String INTENT_EXTRA_PHOTO_CLICK_SIGNATURE = "click_signature";

    // Online json
    public static String FETCH_ALBUM_LIST = "https://files.example/config/album.json?dl=1";
    public static String FETCH_MORE_APP = "https://files.example/config/moreapp.json?dl=1";
    public static String FETCH_AD_PLATFORM = "https://files.example/config/ads_config.json?dl=1";
    public static String FETCH_FANPAGE = "https://files.example/config/fanpage.json?dl=1";

    // Admob
    public static final String ADMOB_APP_ID = "admob_app_id";
    public static final String ADMOB_BANNER_ID = "admob_banner_id";
    public static final String ADMOB_POPUP_ID = "admob_popup_id";

    // Unity
    public static final String UNITY_APP_ID = "unity_app_id";
    public static final String UNITY_BANNER_ID = "unity_banner_id";
    public static final String UNITY_POPUP_ID = "unity_popup_id";

    /**
     * AlphaCoderDataTask appends the URL-encoded album name to this prefix.
     */
    public static String SEARCH_QUERY = "https://wall.alphacoders.com/search.php?search=";
}
