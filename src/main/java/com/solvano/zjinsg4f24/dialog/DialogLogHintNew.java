package com.solvano.zjinsg4f24.dialog;

/**
 * 登录提示: confirming goes to the listener, which opens the login.
 */
public class DialogLogHintNew extends ConfirmDialog {

    public static DialogLogHintNew create() {
        return create(new DialogLogHintNew(), "提示", "请先登录后再开通VIP会员", "去登录");
    }
}
