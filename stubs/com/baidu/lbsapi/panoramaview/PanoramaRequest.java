// Stand-in for the Baidu panorama service (not served by the registry): a point has street view
// when it lies within about 1 km of one of the panorama points kept here.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;

import com.baidu.lbsapi.model.BaiduPanoData;

public class PanoramaRequest {

    /** id, longitude, latitude */
    private static final Object[][] POINTS = {
            {"tiananmen", 116.397458, 39.908692},
            {"the_bund", 121.490317, 31.241701},
            {"panda_base", 104.146685, 30.733155},
            {"west_lake", 120.148732, 30.242865},
    };
    private static final double NEAR = 0.01;

    public static PanoramaRequest getInstance(Context context) {
        return new PanoramaRequest();
    }

    public BaiduPanoData getPanoramaInfoByLatLon(double longitude, double latitude) {
        for (Object[] point : POINTS) {
            if (Math.abs((double) point[1] - longitude) <= NEAR && Math.abs((double) point[2] - latitude) <= NEAR) {
                return new BaiduPanoData((String) point[0]);
            }
        }
        return new BaiduPanoData(null);
    }
}
