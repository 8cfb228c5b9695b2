package com.solvano.zjinsg4f24.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import lib.base.core.listener.OnDialogActionListener;

/**
 * VIP提示: "1" is the unlock button, "0" closes.
 */
public class DialogVipHint extends DialogFragment {

    private OnDialogActionListener listener;

    public static DialogVipHint create(String message) {
        DialogVipHint dialog = new DialogVipHint();
        Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnDialogActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle("VIP会员")
                .setMessage(requireArguments().getString("message"))
                .setNegativeButton("取消", (dialog, which) -> confirm("0"))
                .setPositiveButton("解锁", (dialog, which) -> confirm("1"))
                .create();
    }

    private void confirm(String buttonPos) {
        if (listener != null) {
            listener.onConfirm(buttonPos);
        }
    }
}
