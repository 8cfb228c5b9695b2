package common.map.app.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The globe page's "xbqsdk" bridge: the page tells the user what it can't do.
 */
public class MapJsInterface {

    private final Activity activity;

    public MapJsInterface(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void showToast(String message) {
        activity.runOnUiThread(() -> ToastHelper.show(activity, message));
    }
}
