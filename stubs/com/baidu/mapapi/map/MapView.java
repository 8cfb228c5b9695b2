// Stand-in for the Baidu map SDK's MapView (not served by the registry; the renderer is not
// rebuilt): a plain panel that shows the map's centre, zoom and markers as text, with zoom buttons.
// The map counts as loaded once the view is first laid out.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import java.util.Locale;

public class MapView extends FrameLayout {

    private final TextView surface;
    private final ZoomControls zoomControls;
    private final BaiduMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new TextView(context);
        surface.setGravity(Gravity.CENTER);
        surface.setBackgroundColor(Color.rgb(200, 230, 201));
        surface.setTextColor(Color.BLACK);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        zoomControls = new ZoomControls(context);
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        map = new BaiduMap(this::showStatus);
        zoomControls.setOnZoomInClickListener(v -> map.animateMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom + 1)));
        zoomControls.setOnZoomOutClickListener(v -> map.animateMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom - 1)));
        showStatus();
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    private void showStatus() {
        MapStatus status = map.getMapStatus();
        surface.setText(String.format(Locale.US, "%.5f, %.5f\nzoom %.1f · %d markers", status.target.latitude,
                status.target.longitude, status.zoom, map.overlays.size()));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        post(map::onLaidOut);
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
