/*
 * Writes debug messages to Android's log, under the tag tywxdt unless another tag is given.
 */
package common.util.base.helper;

import android.util.Log;

public class LogHelper {

    private static final String TAG = "tywxdt";

    public static void debug(String message) {
        debug(TAG, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
