/*
 * Builds a plain dialog in code with a title, a text and a buy button, for subclasses to construct
 * with their activity. Pressing buy asks the billing service for the MAP_VR feature. A true answer
 * shows a success toast and closes the dialog; a false one shows a toast and leaves the dialog
 * open for another try.
 */
package lib.base.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pay.PayService;
import com.solvano.zjinsg4f24.net.constants.FeatureEnum;

/**
 * The VIP purchase: buying goes to the billing service, and only a paid answer unlocks MAP_VR.
 */
public abstract class ActivityDialog extends Dialog {

    protected ActivityDialog(Activity activity) {
        super(activity);
        setTitle("开通VIP会员");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView text = new TextView(activity);
        text.setText("VIP会员可无限放大地图、观看全部直播");
        layout.addView(text);
        Button buy = new Button(activity);
        buy.setText("立即开通");
        buy.setOnClickListener(v -> {
            // The feature is passed as the enum constant's name string, and only the boolean
            // result decides what follows.
            if (PayService.buy(FeatureEnum.MAP_VR.name())) {
                Toast.makeText(activity, "开通成功", Toast.LENGTH_SHORT).show();
                dismiss();
            } else {
                Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
            }
        });
        layout.addView(buy);
        setContentView(layout);
    }
}
