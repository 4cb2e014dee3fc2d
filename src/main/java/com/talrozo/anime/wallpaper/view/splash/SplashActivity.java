/*
 * Splash screen that starts asset loading and the config service, then chooses the next screen
 * from the launch intent's extras. A URL extra opens the web view at once. An album extra is
 * looked up in the database and opens that album's photo list, or the main screen if the album is
 * not found. With neither extra, the main screen opens after 1.5 seconds. Each route finishes the
 * splash activity so it leaves the back stack.
 */
package com.talrozo.anime.wallpaper.view.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.talrozo.anime.wallpaper.R;
import com.talrozo.anime.wallpaper.config.FetchConfigService;
import com.talrozo.anime.wallpaper.core.database.AssetLoader;
import com.talrozo.anime.wallpaper.core.database.DBHelper;
import com.talrozo.anime.wallpaper.core.model.Album;
import com.talrozo.anime.wallpaper.util.Constants;
import com.talrozo.anime.wallpaper.util.LogDebug;
import com.talrozo.anime.wallpaper.view.main.MainActivity;
import com.talrozo.anime.wallpaper.view.photolist.PhotoListActivity;
import com.talrozo.anime.wallpaper.view.webview.WebviewActivity;

public class SplashActivity extends AppCompatActivity {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    /**
     * The handler is created on the main thread, so the delayed navigation runs there; onDestroy
     * clears its queue.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Hides the status bar while the splash layout is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        new AssetLoader(this,
                new AssetLoader.Listener() {
                    @Override
                    public void onAssetLoadSuccessful() {

                    }
                }).execute();

        startService(new Intent(this, FetchConfigService.class));

        Intent intent = getIntent();
        // The URL extra is checked first, so it wins when both extras are present.
        if (intent.hasExtra(Constants.INTENT_EXTRA_URL)) {
            String openUrl = intent.getStringExtra(Constants.INTENT_EXTRA_URL);
            LogDebug.i(TAG, "openUrl: " + openUrl);
            Intent webviewIntent = new Intent(this, WebviewActivity.class);
            webviewIntent.putExtra(Constants.INTENT_EXTRA_URL, openUrl);
            startActivity(webviewIntent);
            finish();
        } else if (intent.hasExtra(Constants.INTENT_EXTRA_ALBUM)) {
            String albumName = intent.getStringExtra(Constants.INTENT_EXTRA_ALBUM);
            LogDebug.i(TAG, "albumName: " + albumName);
            Album album = null;
            // A database error is only logged and leaves album null, which falls back to the main
            // screen.
            try {
                album = DBHelper.getInstance(this).getAlbumByName(albumName);
            } catch (Exception e) {
                LogDebug.e(TAG, e.getMessage());
            }
            if (album != null) {
                Intent photoListIntent = new Intent(this, PhotoListActivity.class);
                // Marks the intent with a custom action, and the Album object itself is passed as
                // an extra.
                photoListIntent.setAction("com.open.album");
                photoListIntent.putExtra(Constants.INTENT_EXTRA_ALBUM, album);
                startActivity(photoListIntent);
                finish();
            } else {
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
            }
        } else {
            // Only this route waits, keeping the splash on screen for 1500 milliseconds.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 1500L);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving within 1.5 seconds cancels the pending switch to the main screen.
        mHandler.removeCallbacksAndMessages(null);
    }
}
