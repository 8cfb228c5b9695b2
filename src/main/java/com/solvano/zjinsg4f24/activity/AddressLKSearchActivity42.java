/*
 * Turns a typed place name into geocoded addresses and lists them, and a tap opens the street view
 * at the chosen address. The button passes the trimmed text to search, which runs the Geocoder off
 * the main thread. show then fills results and the adapter in the same order on the UI thread, so
 * a row's position also indexes its Address.
 */
package com.solvano.zjinsg4f24.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.jinzeshun.tywxdt.R;
import com.solvano.zjinsg4f24.databinding.ActivityAddressSearchBinding;
import com.solvano.zjinsg4f24.net.AppExecutors;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索: looks a place name up with the Geocoder; a match opens its street view. The caller's
 * "type" (the main page's tab + 1, 0 from the compass) stays on the intent.
 */
public class AddressLKSearchActivity42 extends BaseActivity42<ActivityAddressSearchBinding> {

    /**
     * Parallel to the adapter rows: entry i is the Address behind row i.
     */
    private final List<Address> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    Geocoder geocoder;

    public static void startIntent(Context context, int type) {
        context.startActivity(new Intent(context, AddressLKSearchActivity42.class).putExtra("type", type));
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_address_search;
    }

    @Override
    public void initView() {
        setTitleText("地址搜索");
        geocoder = new Geocoder(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        viewBinding.listView.setAdapter(adapter);
        viewBinding.listView.setOnItemClickListener((parent, view, position, id) -> {
            Address address = results.get(position);
            BaiduStreetViewActivity42.startMe(this, address.getLatitude(), address.getLongitude(), adapter.getItem(position));
        });
        viewBinding.btnGo.setOnClickListener(v -> search(viewBinding.etQuery.getText().toString().trim()));
    }

    private void search(String query) {
        // Blank input, already trimmed by the caller, only shows a toast and no lookup runs.
        if (TextUtils.isEmpty(query)) {
            Toast.makeText(this, "请输入地名", Toast.LENGTH_SHORT).show();
            return;
        }
        // From API 33 the listener form returns up to ten results asynchronously, and they are
        // posted to the UI thread before they touch views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(query, 10, found -> runOnUiThread(() -> show(found)));
            return;
        }
        // Older releases only have the blocking call, so it runs on the shared worker pool. A
        // thrown exception and a null result both end as an empty list, which brings up the
        // not-found toast.
        AppExecutors.runNetworkIO(() -> {
            List<Address> found = null;
            try {
                found = geocoder.getFromLocationName(query, 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new variable is needed because found is reassigned, so the lambda cannot capture
            // it.
            List<Address> matches = found == null ? new ArrayList<>() : found;
            runOnUiThread(() -> show(matches));
        });
    }

    private void show(List<Address> matches) {
        // Both lists are cleared before refilling so that row positions stay aligned with results.
        results.clear();
        results.addAll(matches);
        adapter.clear();
        for (Address address : matches) {
            adapter.add(address.getAddressLine(0) != null ? address.getAddressLine(0) : address.getFeatureName());
        }
        if (matches.isEmpty()) {
            Toast.makeText(this, "没有找到该地点", Toast.LENGTH_SHORT).show();
        }
    }
}
