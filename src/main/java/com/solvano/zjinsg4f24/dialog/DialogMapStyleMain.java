/*
 * Lets the user pick one of three map styles, numbered from 1. The caller passes the current
 * number and a listener together.
 */
package com.solvano.zjinsg4f24.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 地图样式: styles 1 to 3, the current one checked.
 */
public class DialogMapStyleMain extends DialogFragment {

    private static final String[] STYLES = {"卫星影像", "地形地貌", "夜景灯光"};
    /**
     * One-based: 1 is 卫星影像 and 3 is 夜景灯光.
     */
    private int selectedType = 1;
    private OnMapStyleSelectedListener listener;

    public interface OnMapStyleSelectedListener {
        void onMapStyleSelected(int value);
    }

    public static DialogMapStyleMain newInstance() {
        return new DialogMapStyleMain();
    }

    public void setSelectedType(int type, OnMapStyleSelectedListener listener) {
        this.selectedType = type;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle("地图样式")
                .setSingleChoiceItems(STYLES, selectedType - 1, (dialog, which) -> {
                    dismiss();
                    if (listener != null) {
                        listener.onMapStyleSelected(which + 1);
                    }
                })
                .create();
    }
}
