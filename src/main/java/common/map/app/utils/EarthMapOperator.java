/*
 * Sends commands to the globe page by loading javascript: URLs through the AgentWeb loader. Each
 * public method names one page function and its arguments.
 */
package common.map.app.utils;

import com.just.agentweb.AgentWeb;

import java.util.Locale;

/**
 * Drives the globe page through its JavaScript functions.
 */
public class EarthMapOperator {

    private final AgentWeb agentWeb;

    public EarthMapOperator(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    private void call(String script) {
        agentWeb.getUrlLoader().loadUrl("javascript:" + script);
    }

    public void moveTo(double longitude, double latitude) {
        // Locale.US keeps a dot as the decimal point, so (116.4, 39.9) becomes
        // moveTo(116.400000,39.900000) on any device. Longitude goes first.
        call(String.format(Locale.US, "moveTo(%f,%f)", longitude, latitude));
    }

    public void zoomIn() {
        call("zoomIn()");
    }

    public void zoomOut() {
        call("zoomOut()");
    }

    public void selectPrimaryStyle() {
        call("setStyle(1)");
    }

    public void selectSecondaryStyle() {
        call("setStyle(2)");
    }

    public void selectTertiaryStyle() {
        call("setStyle(3)");
    }
}
