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

public class HomeManFragment extends Fragment {

    private ScrollWebView webview;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_webview,container,false);
        webview = view.findViewById(R.id.webview);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webview.getSettings().setAppCacheEnabled(false);
        // With LOAD_NO_CACHE every load goes to the network and ignores cached copies, unlike
        // ApplyManFragment, which prefers the cache.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // An HTTPS page may not load sub-resources over plain HTTP.
        webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        // Scripts call into Java under the name "$App", the same name used by ApplyManFragment.
        // It is added before the load, as the page sees only objects added before it loads.
        webview.addJavascriptInterface(new JsJavaBridge(getActivity(), webview), "$App");
        webview.loadUrl("https://app.example:9550/");
    }

    @Override
    public void onResume() {
        // Resumes and pauses the page's work together with the fragment, through the WebView's own
        // lifecycle calls.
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
