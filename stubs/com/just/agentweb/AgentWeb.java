// Stand-in for the AgentWeb library (not served by the registry), with the members the app calls: it
// builds a real WebView in the given parent, hands it the client, the settings and the JavaScript
// bridges, then loads the url.
package com.just.agentweb;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

public class AgentWeb {

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    /**
     * Settings applied to the WebView once it exists.
     */
    public interface IAgentWebSettings {
        void bindAgentWeb(AgentWeb agentWeb);
    }

    final WebView webView;

    AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.requireActivity());
    }

    public UrlLoader getUrlLoader() {
        return new UrlLoader();
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public void destroy() {
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

    public class UrlLoader {
        public void loadUrl(String url) {
            webView.loadUrl(url);
        }

        /** May be called off the main thread. */
        public void stopLoading() {
            webView.post(webView::stopLoading);
        }
    }

    public class WebCreator {
        public WebView getWebView() {
            return webView;
        }
    }

    public static class AgentBuilder {
        final Context context;
        ViewGroup parent;
        ViewGroup.LayoutParams params;

        AgentBuilder(Context context) {
            this.context = context;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        /**
         * No progress indicator is added here; in AgentWeb this shows its default progress bar
         * while the page loads.
         */
        public CommonBuilder useDefaultIndicator() {
            return new CommonBuilder(this);
        }
    }

    /** The common builder: client, security, settings and bridges. */
    public static class CommonBuilder {
        final AgentBuilder agentBuilder;
        final Map<String, Object> bridges = new LinkedHashMap<>();
        WebViewClient client = new WebViewClient();
        SecurityType security = SecurityType.DEFAULT_CHECK;
        IAgentWebSettings settings;

        CommonBuilder(AgentBuilder agentBuilder) {
            this.agentBuilder = agentBuilder;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            this.client = client;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType security) {
            this.security = security;
            return this;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public CommonBuilder addJavascriptInterface(String name, Object bridge) {
            bridges.put(name, bridge);
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(this);
        }
    }
}
