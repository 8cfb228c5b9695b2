// Stand-in for the Baidu panorama view (not served by the registry; the panorama renderer is not
// rebuilt): shows which panorama point it stands at.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Locale;

public class PanoramaView extends TextView {

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(187, 222, 251));
        setTextColor(Color.BLACK);
    }

    public void setPanorama(double longitude, double latitude) {
        String pid = PanoramaRequest.getInstance(getContext()).getPanoramaInfoByLatLon(longitude, latitude).getPid();
        setText(String.format(Locale.US, "街景 %s\n%.6f, %.6f", pid == null ? "-" : pid, latitude, longitude));
    }
}
