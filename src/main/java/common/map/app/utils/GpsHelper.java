/*
 * Reports whether the GPS location provider is on, and answers false when the location service
 * isn't available.
 */
package common.map.app.utils;

import android.content.Context;
import android.location.LocationManager;

public class GpsHelper {

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
