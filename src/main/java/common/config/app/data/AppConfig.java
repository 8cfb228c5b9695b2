package common.config.app.data;

import android.content.Context;

import com.jinzeshun.tywxdt.R;
import com.solvano.zjinsg4f24.MyApplication42;

/**
 * Settings of the globe screen, kept in the resources.
 */
public class AppConfig {

    public static boolean isTipVisible() {
        return MyApplication42.getInstance().getResources().getBoolean(R.bool.tip_visible);
    }

    public static String getTipText(Context context) {
        return context.getString(R.string.tip_text);
    }
}
