package com.solvano.tenatapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.jsinterface.JsJavaBridge;

public class ReportFragment extends Fragment
{

    private WebView webview;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_webview, container, false);
        webview = view.findViewById(R.id.webview);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The report page needs both JavaScript and DOM storage enabled to run.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.setWebChromeClient(new WebChromeClient());
        // Page scripts reach JsJavaBridge through the global name "$App". The bridge is given the
        // hosting activity and this WebView, before the load, as the page sees only objects added
        // before it loads.
        webview.addJavascriptInterface(new JsJavaBridge(getActivity(),webview), "$App");      //调用的是JsJavaBridge.java
        webview.loadUrl("https://app.example:9550/report");

    }
}
