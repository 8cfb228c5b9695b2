package com.solvano.zjinsg4f24.dialog;

import lib.base.core.listener.OnDialogActionListener;

/**
 * 退出确认: confirming hands the reason to the listener, cancelling only closes.
 */
public class DialogExit272 extends ConfirmDialog {

    public static DialogExit272 newInstance() {
        return create(new DialogExit272(), "退出", "确定要退出应用吗？", "退出");
    }

    public void setOnExitListener(OnDialogActionListener onExitListener) {
        setListener(onExitListener);
    }
}
