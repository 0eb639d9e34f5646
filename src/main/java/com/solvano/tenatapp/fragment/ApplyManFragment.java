package com.solvano.tenatapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.jsinterface.JsJavaBridge;
import com.solvano.tenatapp.view.ScrollWebView;

public class ApplyManFragment extends Fragment {

    private ScrollWebView webview;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_webview,container,false);
        webview = view.findViewById(R.id.webview);
        // Forces the view visible; HomeManFragment uses the same layout without this call.
        webview.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // Serves any cached copy, even a stale one, and uses the network only when nothing is
        // cached.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // An HTTPS page may not load sub-resources over plain HTTP.
        webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Delegates to the default handling, so alerts behave as they would with no
                // override.
                return super.onJsAlert(view, url, message, result);
            }
        });
        // Page scripts reach the bridge by the name "$App", so renaming it breaks every page that
        // calls it. It is added before the load, as the page sees only objects added before it.
        webview.addJavascriptInterface(new JsJavaBridge(getActivity(), webview), "$App");
        webview.loadUrl("https://app.example:9550/application");
    }


    @Override
    public void onResume() {
        // The WebView's own onResume and onPause resume and pause the page's work together with
        // the fragment.
        webview.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        webview.onPause();
        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webview!=null){
            ((ViewGroup)webview.getParent()).removeView(webview);
            webview.removeAllViews();
            webview.destroy();
        }
    }
}
