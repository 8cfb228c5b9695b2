/*
 * Loads a URL in a WebView and shows the title from the intent. Subclasses supply their own URL
 * and title through the same extras.
 */
package com.solvano.zjinsg4f24.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebViewClient;

import com.jinzeshun.tywxdt.R;
import com.solvano.zjinsg4f24.databinding.ActivityWebBinding;

/**
 * A web page, with its title.
 */
public class WebActivity42 extends BaseActivity42<ActivityWebBinding> {

    public static void startMe(Context context, String url, String title) {
        context.startActivity(new Intent(context, WebActivity42.class).putExtra("url", url).putExtra("title", title));
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        setTitleText(getIntent().getStringExtra("title"));
        viewBinding.webView.getSettings().setJavaScriptEnabled(true);
        viewBinding.webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
        // another app.
        viewBinding.webView.setWebViewClient(new WebViewClient());
        viewBinding.webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the activity so that it releases its resources.
        viewBinding.webView.destroy();
        super.onDestroy();
    }
}
