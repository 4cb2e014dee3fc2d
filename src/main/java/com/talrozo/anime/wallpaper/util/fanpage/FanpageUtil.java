/*
 * Reads fanpage entries from a JSON string kept in shared preferences and picks the entry that
 * suits the device's country. getCurrentFanpage ties the parts together: it takes the country from
 * getUserCountry, parses the list with getFanpages and scans it for a matching target. One
 * instance is kept for the process, holding the Context first given to getInstance.
 */
package com.talrozo.anime.wallpaper.util.fanpage;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.talrozo.anime.wallpaper.util.Constants;
import com.talrozo.anime.wallpaper.util.LogDebug;
import com.talrozo.anime.wallpaper.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FanpageUtil {
    private final String TAG = getClass().getSimpleName();
    private static FanpageUtil instance;
    private Context mContext;

    private FanpageUtil(Context context) {
        this.mContext = context;

    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static FanpageUtil getInstance(Context context) {
        if (instance == null) {
            instance = new FanpageUtil(context);
        }

        return instance;
    }

    /**
     * Returns the SIM country code in lower case, or else the network country code on non-CDMA
     * phones. A code that is not exactly two characters long, or any exception, leads to null.
     */
    public String getUserCountry() {
        try {
            final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // network country is not used on CDMA phones
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Expects {"fanpage":[{"link":...,"target":[...],"enable":...}]}. An empty or unparsable
     * preference gives an empty list. An entry with a missing key stops parsing and returns only
     * the entries read before it.
     */
    public ArrayList<Fanpage> getFanpages() {
        ArrayList<Fanpage> fanpages = new ArrayList<>();
        String json = SharedPreferenceUtil.getInstance(mContext).getString(Constants.PREF_FANPAGE_JSON, "");
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray fanpageArray = jsonObject.getJSONArray("fanpage");
            for (int i = 0; i < fanpageArray.length(); i++) {
                JSONObject fanpage = fanpageArray.getJSONObject(i);
                String link = fanpage.getString("link");
                JSONArray jsonArray = fanpage.getJSONArray("target");

                ArrayList<String> targets = new ArrayList<>();
                for (int y = 0; y < jsonArray.length(); y++) {
                    String country = jsonArray.getString(y);
                    if (country != null) {
                        targets.add(country);
                    }
                }

                boolean enable = fanpage.getBoolean("enable");
                Fanpage item = new Fanpage(link, targets, enable);
                fanpages.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return fanpages;
    }

    /**
     * Returns the first entry whose targets contain the country; if none does, the last entry
     * listing "def"; otherwise null. The enable flag is not checked here. With country "vn",
     * entries [def] then [vn] give the second; [def] then [us] give the first.
     */
    public Fanpage getCurrentFanpage() {
        String location = getUserCountry();
        LogDebug.i(TAG, "location: " + location);
        Fanpage result = null;
        for (Fanpage fanpage : getFanpages()) {
            if (fanpage.getTargets().contains(location)) {
                return fanpage;
            } else if (fanpage.getTargets().contains("def")) {
                result = fanpage;
            }
        }

        return result;
    }
}
