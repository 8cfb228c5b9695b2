package lib.base.core.listener;

import androidx.annotation.Nullable;

/**
 * A dialog's button was pressed; buttonPos names it ("1" goes on, "0" closes).
 */
public interface OnDialogActionListener {
    void onConfirm(@Nullable String buttonPos);
}
