/*
 * Applies the app's WebView settings when AgentWeb binds them, and keeps the WebSettings for
 * getWebSettings. That getter returns null until applyTo has run.
 */
package common.web.agent;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.just.agentweb.AgentWeb;

/**
 * The app's WebView defaults; a page's own settings go in bindAgentWeb after applyTo.
 */
public class BaseWebSettings implements AgentWeb.IAgentWebSettings {

    private WebSettings webSettings;

    @Override
    public void bindAgentWeb(AgentWeb agentWeb) {
        applyTo(agentWeb.getWebCreator().getWebView());
    }

    public void applyTo(WebView webView) {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Media may start without a tap, and compatibility mode lets an https page load some http
        // content.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    public WebSettings getWebSettings() {
        return webSettings;
    }
}
