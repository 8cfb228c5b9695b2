package com.solvano.zjinsg4f24.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.solvano.zjinsg4f24.net.AppExecutors;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as a user does and follows it to the screens it opens.
 */
final class AppRule {

    static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    static ActivityController<MainActivity42> launched;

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
        launched = Robolectric.buildActivity(MainActivity42.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return launched.get();
    }

    /** Runs step while the network threads are held, then fails if the work it queued throws. */
    static void whileNetworkWaits(Runnable step) throws InterruptedException {
        CountDownLatch hold = new CountDownLatch(1);
        CountDownLatch idle = new CountDownLatch(3);
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.set(e));
        try {
            for (int i = 0; i < 3; i++) {
                AppExecutors.runNetworkIO(() -> awaitLatch(hold));
            }
            step.run();
            hold.countDown();
            // Three tasks run together only once all three threads are free, so the queued work is done.
            for (int i = 0; i < 3; i++) {
                AppExecutors.runNetworkIO(() -> {
                    idle.countDown();
                    awaitLatch(idle);
                });
            }
            idle.await(10, TimeUnit.SECONDS);
            Thread.sleep(200); // a thread that threw reports it after its pool replaced it
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        if (thrown.get() != null) {
            throw new AssertionError(thrown.get());
        }
    }

    private static void awaitLatch(CountDownLatch latch) {
        try {
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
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
