package common.app.core.utils;

import com.jinzeshun.tywxdt.R;
import com.solvano.zjinsg4f24.MyApplication42;

public class CommonUtils {

    /**
     * Whether the live tab shows the backend's list (a setting) or only the web page.
     */
    public static boolean isLiveListEnabled() {
        return MyApplication42.getInstance().getResources().getBoolean(R.bool.live_list_enabled);
    }

    /**
     * Stream playlists and segments come from other hosts than the page, so the live page fetches
     * them itself and answers them with CORS headers.
     */
    public static boolean isProxyUrl(String url) {
        String path = url.split("\\?")[0];
        return path.endsWith(".m3u8") || path.endsWith(".ts");
    }
}
