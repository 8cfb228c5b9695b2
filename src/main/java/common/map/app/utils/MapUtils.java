package common.map.app.utils;

import java.util.Locale;

public class MapUtils {

    public static final String LOCATION_TIP = "定位需要位置权限，请允许获取位置信息";
    public static final String GPS_TIP = "您的GPS未打开，某些功能不能使用，请打开GPS";

    /**
     * The web street view of a point, facing heading (degrees) when one is given.
     */
    public static String getStreetViewUrl(double latitude, double longitude, String heading) {
        String url = String.format(Locale.US, "https://www.google.com/maps/@?api=1&map_action=pano&viewpoint=%.6f,%.6f", latitude, longitude);
        return heading == null ? url : url + "&heading=" + heading;
    }
}
