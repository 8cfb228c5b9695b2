/*
 * Base for two-button prompts. create stores the title, message and action label in the arguments,
 * onCreateDialog builds an AlertDialog from them, and the action button reports to the listener.
 */
package com.solvano.zjinsg4f24.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import lib.base.core.listener.OnDialogActionListener;

/**
 * A message with a cancel button and an action button; the action tells the listener "1", cancel
 * only closes.
 */
public class ConfirmDialog extends DialogFragment {

    private OnDialogActionListener listener;

    /**
     * Generic so that each subclass's factory gets its own type back. The arguments survive when
     * the dialog is recreated; the listener field does not.
     */
    static <D extends ConfirmDialog> D create(D dialog, String title, String message, String action) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("action", action);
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
                .setTitle(requireArguments().getString("title"))
                .setMessage(requireArguments().getString("message"))
                .setNegativeButton("取消", null)
                .setPositiveButton(requireArguments().getString("action"), (dialog, which) -> {
                    // After the dialog is recreated, the listener is null, and the action button
                    // then only closes it.
                    if (listener != null) {
                        listener.onConfirm("1");
                    }
                })
                .create();
    }
}
