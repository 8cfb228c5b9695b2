/*
 * Lists five named tours and reports the chosen one to a PanoramaCallback as a one-based number in
 * string form.
 */
package com.solvano.zjinsg4f24.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import common.base.core.callback.PanoramaCallback;

/**
 * 全景漫游: the five tours, chosen as "1" to "5".
 */
public class DialogPanorama extends DialogFragment {

    private static final String[] TOURS = {"熊猫基地", "都江堰", "神树坪", "碧峰峡", "核桃坪"};
    private PanoramaCallback callback;

    public static DialogPanorama newInstance() {
        return new DialogPanorama();
    }

    public void setCallback(PanoramaCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle("全景漫游")
                .setItems(TOURS, (dialog, which) -> {
                    if (callback != null) {
                        callback.onSelected(String.valueOf(which + 1));
                    }
                })
                .create();
    }
}
