package com.solvano.zjinsg4f24.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivity42Test {

    @Test
    public void startShowsTheCompassPageOnceLoadingIsDismissed() {
        MainActivity42 activity = Robolectric.buildActivity(MainActivity42.class).setup().get();
        assertTrue(activity.circleDialog.getDialog().isShowing());
        assertEquals(View.INVISIBLE, activity.viewBinding.viewPager.getVisibility());

        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertNull(activity.circleDialog.getDialog());
        assertEquals(View.VISIBLE, activity.viewBinding.viewPager.getVisibility());
        assertEquals(1, activity.viewBinding.viewPager.getCurrentItem());
        assertTrue(activity.luoPFragment424.isResumed());
        assertEquals(1, activity.viewBinding.adContainer.getChildCount());
    }
}
