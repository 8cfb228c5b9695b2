package common.map.app.dialog;

import android.app.Activity;

import lib.base.core.dialog.ActivityDialog;

/**
 * The VIP purchase offered for zooming the globe further.
 */
public class ZoomPurchaseDialog extends ActivityDialog {

    public ZoomPurchaseDialog(Activity activity) {
        super(activity);
    }
}
