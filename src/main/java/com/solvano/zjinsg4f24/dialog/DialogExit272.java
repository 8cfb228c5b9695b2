package com.solvano.zjinsg4f24.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import lib.base.core.listener.OnDialogActionListener;

/**
 * 退出确认: confirming hands the reason to the listener, cancelling only closes.
 */
public class DialogExit272 extends DialogFragment {

    private OnDialogActionListener onExitListener;

    public static DialogExit272 newInstance() {
        return new DialogExit272();
    }

    public void setOnExitListener(OnDialogActionListener onExitListener) {
        this.onExitListener = onExitListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle("退出")
                .setMessage("确定要退出应用吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", (dialog, which) -> {
                    if (onExitListener != null) {
                        onExitListener.onConfirm("exit");
                    }
                })
                .create();
    }
}
