// Stand-in for the Baidu map SDK (not served by the registry; the map renderer is not rebuilt):
// the map's state, changed by the app and by the zoom buttons of MapView, with its callbacks.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public static class UiSettings {
        public boolean compassEnabled;

        public void setCompassEnabled(boolean enabled) {
            compassEnabled = enabled;
        }
    }

    public final List<MarkerOptions> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Runnable onChange;
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean loaded;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;

    BaiduMap(Runnable onChange) {
        this.onChange = onChange;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded && callback != null) {
            callback.onMapLoaded();
        }
    }

    void onLaidOut() {
        if (!loaded) {
            loaded = true;
            if (loadedCallback != null) {
                loadedCallback.onMapLoaded();
            }
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        onChange.run();
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public MyLocationConfiguration getLocationConfiguration() {
        return myLocationConfiguration;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stored: no my-location layer is drawn here, unlike the Baidu SDK.
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void addOverlay(MarkerOptions options) {
        overlays.add(options);
        onChange.run();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /**
     * Applies the change (a missing centre or zoom keeps the current one), then tells the listener.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        MapStatus change = update.change;
        status = new MapStatus(change.target != null ? change.target : status.target,
                Float.isNaN(change.zoom) ? status.zoom : Math.max(3, Math.min(21, change.zoom)));
        onChange.run();
        // The change applies at once and only the finish callback fires; the Baidu SDK animates
        // the move and also calls the start and progress callbacks.
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(status);
        }
    }
}
