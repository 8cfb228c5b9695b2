package com.solvano.zjinsg4f24.dialog;

/**
 * VIP提示: "1" is the unlock button.
 */
public class DialogVipHint extends ConfirmDialog {

    public static DialogVipHint create(String message) {
        return create(new DialogVipHint(), "VIP会员", message, "解锁");
    }
}
