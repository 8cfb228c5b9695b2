package com.solvano.zjinsg4f24.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import lib.base.core.listener.OnDialogActionListener;

/**
 * 登录提示: confirming goes to the listener, which opens the login.
 */
public class DialogLogHintNew extends DialogFragment {

    private OnDialogActionListener listener;

    public static DialogLogHintNew create() {
        return new DialogLogHintNew();
    }

    public void setListener(OnDialogActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle("提示")
                .setMessage("请先登录后再开通VIP会员")
                .setNegativeButton("取消", null)
                .setPositiveButton("去登录", (dialog, which) -> {
                    if (listener != null) {
                        listener.onConfirm("1");
                    }
                })
                .create();
    }
}
