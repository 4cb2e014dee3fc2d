/*
 * Runs the drawer entries: the more-apps screen, the store page for rating, a share chooser
 * carrying the store link, two information dialogs and the current fan page. Activity launches
 * from the held application context go through start. The dialogs and the fan page use the
 * caller's context instead.
 */
package com.talrozo.anime.wallpaper.util.menu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.talrozo.anime.wallpaper.BuildConfig;
import com.talrozo.anime.wallpaper.R;
import com.talrozo.anime.wallpaper.util.fanpage.FanpageUtil;
import com.talrozo.anime.wallpaper.view.moreapp.MoreAppActivity;

/**
 * The drawer's actions. Singleton keeping the application context, so activities started from it
 * need FLAG_ACTIVITY_NEW_TASK; dialogs use the context passed to them.
 */
public class MenuUtil {
    private static MenuUtil instance;
    private Context mContext;

    private MenuUtil(Context context) {
        this.mContext = context;
    }

    public static MenuUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MenuUtil(context.getApplicationContext());
        }
        return instance;
    }

    private void start(Intent intent) {
        // Starting an activity from a non-activity context can fail without this flag, and every
        // launch that goes through start uses the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void moreApp() {
        start(new Intent(mContext, MoreAppActivity.class));
    }

    public void rate() {
        try {
            // The market: scheme needs an installed store app. If none handles it, startActivity
            // throws ActivityNotFoundException and the web store page is opened instead.
            start(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
        } catch (ActivityNotFoundException e) {
            start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
        }
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
        // The chooser returned by createChooser wraps the send intent, so the chooser is what
        // receives NEW_TASK in start.
        start(Intent.createChooser(intent, mContext.getString(R.string.share)));
    }

    public void about(Context context) {
        // A dialog needs an activity context to show its window, which is why the context is
        // passed in here rather than taken from mContext.
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(context.getString(R.string.about_version, BuildConfig.VERSION_NAME))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void disclaimer(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.disclaimer)
                .setMessage(R.string.disclaimer_content)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void fb(Context context) {
        // The link is whichever fan page FanpageUtil reports as current. It is started with the
        // caller's context, so no NEW_TASK flag is added.
        String link = FanpageUtil.getInstance(context).getCurrentFanpage().getLink();
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
