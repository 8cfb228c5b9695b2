/*
 * Reuses the web screen for the bundled moon.html asset, titled 月球; its binding is found through
 * WebActivity42's superclass.
 */
package com.solvano.zjinsg4f24.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 月球: the moon page of the assets.
 */
public class MoonWebActivity extends WebActivity42 {

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, MoonWebActivity.class)
                .putExtra("url", "file:///android_asset/moon.html").putExtra("title", "月球"));
    }
}
