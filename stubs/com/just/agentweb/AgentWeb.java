// Stand-in for the AgentWeb library (not served by the registry), under the short member names the
// app calls: it builds a real WebView in the given parent, hands it the client, the settings and the
// JavaScript bridges, then loads the url.
package com.just.agentweb;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;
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

    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static AgentBuilder s(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder t(Fragment fragment) {
        return new AgentBuilder(fragment.requireActivity());
    }

    /** The url loader. */
    public UrlLoader m() {
        return new UrlLoader();
    }

    /** The web creator. */
    public WebCreator n() {
        return new WebCreator();
    }

    /** Destroys the WebView. */
    public void d() {
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

    public class UrlLoader {
        public void loadUrl(String url) {
            webView.loadUrl(url);
        }

        /** Stops the page loading; may be called off the main thread. */
        public void a() {
            webView.post(webView::stopLoading);
        }
    }

    public class WebCreator {
        public WebView b() {
            return webView;
        }
    }

    public static class AgentBuilder {
        private final Context context;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;

        AgentBuilder(Context context) {
            this.context = context;
        }

        /** The parent and the layout of the WebView. */
        public AgentBuilder M(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        public c_2 a() {
            return new c_2(this);
        }
    }

    /** The common builder: client, security, settings and bridges. */
    public static class c_2 {
        private final AgentBuilder agentBuilder;
        private final Map<String, Object> bridges = new LinkedHashMap<>();
        private WebViewClient client = new WebViewClient();
        private SecurityType security = SecurityType.DEFAULT_CHECK;
        private IAgentWebSettings settings;

        c_2(AgentBuilder agentBuilder) {
            this.agentBuilder = agentBuilder;
        }

        public c_2 e(WebViewClient client) {
            this.client = client;
            return this;
        }

        public c_2 d(SecurityType security) {
            this.security = security;
            return this;
        }

        public c_2 c(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public c_2 a(String name, Object bridge) {
            bridges.put(name, bridge);
            return this;
        }

        public f_2 b() {
            return new f_2(this);
        }
    }

    /** The prepared AgentWeb: b() makes the WebView ready, a(url) loads the page. */
    public static class f_2 {
        private final c_2 builder;
        private AgentWeb agentWeb;

        f_2(c_2 builder) {
            this.builder = builder;
        }

        public f_2 b() {
            if (agentWeb == null) {
                AgentBuilder ab = builder.agentBuilder;
                WebView webView = new WebView(ab.context);
                ab.parent.addView(webView, ab.params);
                webView.setWebViewClient(builder.client);
                WebSettings ws = webView.getSettings();
                if (builder.security == SecurityType.STRICT_CHECK) {
                    ws.setAllowFileAccessFromFileURLs(false);
                    ws.setAllowUniversalAccessFromFileURLs(false);
                }
                agentWeb = new AgentWeb(webView);
                if (builder.settings != null) {
                    builder.settings.bindAgentWeb(agentWeb);
                }
                for (Map.Entry<String, Object> bridge : builder.bridges.entrySet()) {
                    webView.addJavascriptInterface(bridge.getValue(), bridge.getKey());
                }
            }
            return this;
        }

        public AgentWeb a(String url) {
            b();
            agentWeb.webView.loadUrl(url);
            return agentWeb;
        }
    }
}
