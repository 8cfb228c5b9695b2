/*
 * Runs as a Robolectric test, or through main, and launches the activity named by the package's
 * launch intent. It lets the main looper run for a second, prints the visible texts and renders
 * the window to a PNG. A local backend on port 18090, fed from stubs/live.json, runs during the
 * test and is stopped at its end.
 */
package com.solvano.zjinsg4f24;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.backend.LiveServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app: the manifest's launcher activity under Robolectric, with the backend stand-in
 * running. Prints the screen's visible texts and writes target/screenshot.png.
 * Run: mvn -q test-compile exec:java@launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    public static void main(String[] args) {
        // The exit code is 0 only when the test passed, so scripts can check it.
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        LiveServer backend = new LiveServer(18090, Path.of("stubs/live.json"));
        backend.start(LiveServer.SOCKET_READ_TIMEOUT, true);
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the launch intent's component, so the test follows whichever
        // activity the manifest marks as launcher.
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        // Advances the paused main looper by one second so that startup work the activity has
        // delayed runs before the screen is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen of " + main.getSimpleName() + ":");
        print(root);
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode lets draw
        // render real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
        backend.stop();
    }

    private static void print(View view) {
        // A view that isn't shown is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Prints only non-empty texts whose on-screen visible rectangle exists, in depth-first
        // tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
