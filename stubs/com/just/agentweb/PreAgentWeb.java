// Stand-in for the AgentWeb library's prepared AgentWeb (see AgentWeb.java): ready() makes the
// WebView, go(url) loads the page.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Map;

public class PreAgentWeb {
    private final AgentWeb.CommonBuilder builder;
    private AgentWeb agentWeb;

    PreAgentWeb(AgentWeb.CommonBuilder builder) {
        this.builder = builder;
    }

    public PreAgentWeb ready() {
        if (agentWeb == null) {
            AgentWeb.AgentBuilder ab = builder.agentBuilder;
            WebView webView = new WebView(ab.context);
            ab.parent.addView(webView, ab.params);
            webView.setWebViewClient(builder.client);
            WebSettings ws = webView.getSettings();
            if (builder.security == AgentWeb.SecurityType.STRICT_CHECK) {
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

    public AgentWeb go(String url) {
        ready();
        agentWeb.webView.loadUrl(url);
        return agentWeb;
    }
}
