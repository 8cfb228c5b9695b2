/*
 * Fetches the live stream list from the backend and turns its JSON into VideoSourceVO objects for
 * the live screen.
 */
package com.solvano.zjinsg4f24.net;

import com.solvano.zjinsg4f24.MyApplication42;
import com.solvano.zjinsg4f24.net.common.vo.VideoSourceVO;
import com.solvano.zjinsg4f24.net.util.PublicUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's backend, at the API_BASE_URL of the manifest.
 */
public class MapVRAPI {

    public interface ICallbackStreet {
        void callback(List<VideoSourceVO> list);
    }

    /**
     * Fetches the live list on a worker thread; the callback gets null when the request or the
     * parse fails.
     */
    public static void getLive(ICallbackStreet callback) {
        AppExecutors.runNetworkIO(() -> {
            List<VideoSourceVO> list = null;
            try {
                // The path is appended directly to the manifest value, so that value must end with
                // a slash.
                HttpURLConnection conn = (HttpURLConnection) new URL(PublicUtil.metadata(MyApplication42.getInstance(), "API_BASE_URL") + "live/list").openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                // Any status other than 200 leaves list null without an exception.
                if (conn.getResponseCode() == 200) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // The body must be a JSON object whose data array holds items with name and
                    // url; vip is optional and false when absent.
                    JSONArray items = new JSONObject(out.toString("UTF-8")).getJSONArray("data");
                    list = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        list.add(new VideoSourceVO(item.getString("name"), item.getString("url"), item.optBoolean("vip")));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Reset so that a failure partway through the items discards the entries already
                // added.
                list = null;
            }
            // Called on the worker thread, so a caller that touches views must switch to the UI
            // thread itself.
            callback.callback(list);
        });
    }
}
