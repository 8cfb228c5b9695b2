/*
 * Base for builders that create their dialog up front and pass it in. The setters write straight
 * to that dialog, so settings made before show reach it.
 */
package common.dialog.base;

import androidx.fragment.app.FragmentManager;

import com.mylhyl.circledialog.BaseCircleDialog;

/**
 * What the dialog builders share: the window settings and showing the dialog.
 */
public abstract class CircleDialogBuilder<D extends BaseCircleDialog> {

    protected final D dialog;

    protected CircleDialogBuilder(D dialog) {
        this.dialog = dialog;
    }

    public void setDimAmount(float dimAmount) {
        dialog.setDimAmount(dimAmount);
    }

    public void setWidth(float width) {
        dialog.setWidth(width);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public BaseCircleDialog show(FragmentManager manager) {
        // The dialog's simple class name is its fragment tag, so a caller can find the shown
        // dialog by that name.
        dialog.show(manager, dialog.getClass().getSimpleName());
        return dialog;
    }
}
