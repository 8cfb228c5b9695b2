/*
 * Shows the user agreement or the privacy policy in a WebView, chosen by the intent's "type"
 * extra. Page scripts get the app name, the company and the KEFU_QQ metadata through
 * PrivacyJsInterface, registered under the name "DuanZiObject". startIntent is the entry point
 * that sets the extra, and onResume adds a banner ad.
 */
package com.solvano.zjinsg4f24.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.jinzeshun.tywxdt.R;
import com.solvano.zjinsg4f24.databinding.ActivityPrivacyBinding;
import com.solvano.zjinsg4f24.net.util.PublicUtil;
import com.solvano.zjinsg4f24.view.LollipopFixedWebView;

public class HttpPrivacy2Activity42 extends BaseActivity42<ActivityPrivacyBinding> {


    public static final int USER_AGREEMENT = 1;
    public static final int PROTOCOL = 2;
    /**
     * Defaults to USER_AGREEMENT when no extra is present. Any value other than 1 or 2, for
     * example 3, loads the combined page in fileName.
     */
    private int type = USER_AGREEMENT;

    private String userAgreementUrl = "file:///android_asset/user_agreement.html";
    /**
     * Its three %s slots are filled in order with the app name, the COMPANY_NAME metadata and the
     * KEFU_QQ metadata.
     */
    private String privacyUrlFormat = "http://privacy.example/earthdq.html?n=%s&gs=%s&qq=%s";
    private String fileName = "file:///android_asset/user_agreement_and_privacy.html";

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_privacy;
    }

    @Override
    public void initView() {
        if (null != getIntent()) {
            type = getIntent().getIntExtra("type", USER_AGREEMENT);
        }
        LollipopFixedWebView webView = findViewById(R.id.webView);
        // The interface is added before any loadUrl call, so scripts on the first page loaded can
        // already reach it.
        webView.addJavascriptInterface(new PrivacyJsInterface(this, PublicUtil.getAppName(this), PublicUtil.metadata(this, "COMPANY_NAME"), PublicUtil.metadata(this, "KEFU_QQ")),
                "DuanZiObject");
        WebSettings webSettings = webView.getSettings();
        //启用支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Removes bridge names that some older WebView builds inject on their own.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        if (type == USER_AGREEMENT) {
            setTitleText("用户协议");
            webView.loadUrl(userAgreementUrl);
        } else if (type == PROTOCOL) {
            setTitleText("隐私政策");
            webView.loadUrl(String.format(privacyUrlFormat, PublicUtil.getAppName(this), PublicUtil.metadata(this, "COMPANY_NAME"), PublicUtil.metadata(this, "KEFU_QQ")));
        } else {
            setTitleText("用户协议和隐私政策");
            webView.loadUrl(fileName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adControl.showBanner(viewBinding.adContainer, this);
    }

    @Override
    public boolean isUserADControl() {
        return true;
    }

    /**
     * 跳转Web页
     */
    public static void startIntent(Context context, int type) {
        Intent intent = new Intent(context, HttpPrivacy2Activity42.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static class PrivacyJsInterface {

        public String appName;
        public String company;
        public String kefuQQ;

        public PrivacyJsInterface(Context context, String appName, String company, String kefuQQ) {
            this.appName = appName;
            this.kefuQQ = kefuQQ;
            this.company = company;
        }

        //获取当前App应用名
        @JavascriptInterface
        public String getAppName() {
            return appName;
        }

        //获取公司主体
        @JavascriptInterface
        public String getCompany() {
            return company;
        }

        //获取客服QQ
        @JavascriptInterface
        public String getKefuQQ() {
            return kefuQQ;
        }
    }
}
