/*
 * Reports whether any network is active, which does not prove that the internet can be reached.
 */
package com.talrozo.anime.wallpaper.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class InternetConnectionUtil {
    public static boolean checkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no default network is connected.
        if (cm.getActiveNetworkInfo() != null) {
            return true;
        } else {
            return false;
        }
    }
}
