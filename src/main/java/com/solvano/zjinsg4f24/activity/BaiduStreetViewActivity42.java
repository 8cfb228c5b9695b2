/*
 * Opens a panorama at a latitude and longitude passed as intent extras and shows the address
 * string as the title.
 */
package com.solvano.zjinsg4f24.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jinzeshun.tywxdt.R;
import com.solvano.zjinsg4f24.databinding.ActivityStreetViewBinding;

/**
 * 街景: the panorama at a point, titled with its address.
 */
public class BaiduStreetViewActivity42 extends BaseActivity42<ActivityStreetViewBinding> {

    /**
     * Without an address, the title falls back to 街景.
     */
    public static void startMe(Context context, double latitude, double longitude) {
        startMe(context, latitude, longitude, "街景");
    }

    /**
     * All three values travel as extras under the keys that initView reads back.
     */
    public static void startMe(Context context, double latitude, double longitude, String address) {
        context.startActivity(new Intent(context, BaiduStreetViewActivity42.class)
                .putExtra("latitude", latitude).putExtra("longitude", longitude).putExtra("address", address));
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_street_view;
    }

    @Override
    public void initView() {
        setTitleText(getIntent().getStringExtra("address"));
        // Longitude is passed before latitude here, and a missing extra reads as 0.
        viewBinding.panoramaView.setPanorama(getIntent().getDoubleExtra("longitude", 0), getIntent().getDoubleExtra("latitude", 0));
    }
}
