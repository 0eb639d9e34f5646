/*
 * Shows an H5 page in a WebView with JavaScript and DOM storage turned on. The WebView's pause,
 * resume and destroy follow the activity's own lifecycle.
 */
package com.solvano.tenatapp.activity;

import android.os.Bundle;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.WebUrl;
import com.solvano.tenatapp.jsinterface.JsJavaBridge;
import com.solvano.tenatapp.view.ScrollWebView;

/**
 * Stall creation: the H5 page WebUrl.getstall in a WebView, with the bridge as "$App" like the
 * main tabs.
 */
public class StallCreateActivity extends BaseActivity {

    private ScrollWebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // Page scripts reach the native bridge under the name "$App".
        webview.addJavascriptInterface(new JsJavaBridge(this, webview), "$App");
        webview.loadUrl(WebUrl.getstall);
    }

    @Override
    protected void onResume() {
        // The WebView is resumed before the activity's own resume runs.
        webview.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        webview.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before the activity goes, to free the WebView's resources.
        webview.destroy();
        super.onDestroy();
    }
}
