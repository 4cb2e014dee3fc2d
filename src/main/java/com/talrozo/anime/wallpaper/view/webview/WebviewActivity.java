/*
 * Creates a WebView in code, makes it the whole content view and loads the URL from the launching
 * intent. No WebView settings are changed, so the defaults apply.
 */
package com.talrozo.anime.wallpaper.view.webview;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrozo.anime.wallpaper.util.Constants;

/**
 * Shows the page of the "url" extra.
 */
public class WebviewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(Constants.INTENT_EXTRA_URL));
    }
}
