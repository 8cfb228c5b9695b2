// Stand-in for the ad service (not rebuilt here): an ad or a banner is a plain placeholder view
// put into the given container.
package com.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdControl {

    public void showAd(ViewGroup container, Activity activity) {
        show(container, activity, "广告");
    }

    public void showBanner(ViewGroup container, Activity activity) {
        show(container, activity, "横幅广告");
    }

    private void show(ViewGroup container, Activity activity, String label) {
        TextView ad = new TextView(activity);
        ad.setText(label);
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.rgb(255, 224, 130));
        container.removeAllViews();
        container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * activity.getResources().getDisplayMetrics().density));
    }
}
