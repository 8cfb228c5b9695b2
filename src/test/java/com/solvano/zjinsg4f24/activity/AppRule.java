package com.solvano.zjinsg4f24.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as a user does and follows it to the screens it opens.
 */
final class AppRule {

    static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
    }

    /** The launcher activity, past its 1 s loading dialog. */
    static MainActivity42 startMain() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null); // the screens of earlier tests stay subscribed otherwise
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        MainActivity42 activity = Robolectric.buildActivity(MainActivity42.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    /** The activity that from started next, after checking it is of the given class. */
    static <A extends Activity> A open(Activity from, Class<A> type) {
        Intent intent = next(from);
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to open, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen that from started, past permission requests. */
    static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** Runs the main looper until the work of other threads makes the condition true. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    static <D extends DialogFragment> D dialog(FragmentManager manager, Class<D> type) {
        shadowOf(Looper.getMainLooper()).idle();
        return type.cast(manager.findFragmentByTag(type.getSimpleName()));
    }
}
