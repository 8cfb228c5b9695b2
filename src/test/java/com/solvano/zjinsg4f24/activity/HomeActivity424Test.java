/*
 * Robolectric tests for the globe screen, which starts only after the main screen's home button
 * and location permission are in place. Setup grants location, starts the main screen and clicks
 * the home button. It then builds HomeActivity424 from the intent that click produced and keeps
 * the shadow location manager. Most tests first feed a GPS fix, after which the screen puts a
 * WebView into its container that loads a page from a local server on port 30000. After that, each
 * control reaches the page as a javascript: URL, and destroying the activity shuts the server
 * down.
 */
package com.solvano.zjinsg4f24.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jinzeshun.tywxdt.R;
import com.solvano.zjinsg4f24.bean.RefreshPositionEvent;
import com.solvano.zjinsg4f24.dialog.DialogMapStyleMain;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import common.dialog.base.PromptDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivity424Test {

    private ActivityController<HomeActivity424> controller;
    private HomeActivity424 home;
    private ShadowLocationManager locations;

    @Before
    public void openFromTheHomeButton() {
        AppRule.grantLocation();
        MainActivity42 main = AppRule.startMain();
        main.viewBinding.btnHome.performClick();
        // AppRule.next(main) supplies the intent the home button started, so the activity is built
        // with the same extras as in the app; setup() drives it through create, start and resume.
        controller = Robolectric.buildActivity(HomeActivity424.class, AppRule.next(main)).setup();
        home = controller.get();
        // Kept so tests can switch providers off and push simulated fixes into the activity's
        // location listeners.
        locations = shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE));
    }

    @After
    public void close() {
        // One test destroys the controller itself, and destroying an already destroyed controller
        // again would fail the teardown.
        if (!home.isDestroyed()) {
            controller.destroy();
        }
    }

    /**
     * Pushes one GPS fix at 39.9, 116.4, stamped with the current elapsed time, and returns the
     * container's first child, which the tests expect to be the WebView created on that first fix.
     */
    private WebView firstFix() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locations.simulateLocation(location);
        // Location callbacks reach the activity through the main looper, so without idling the
        // WebView would not exist yet when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (WebView) home.viewBinding.webContainer.getChildAt(0);
    }

    @Test
    public void theFirstFixStartsTheGlobeServerAndPageUntilDestroy() throws IOException {
        // Before any fix the tip text comes from the string resource and no page is loaded.
        assertEquals(home.getString(R.string.tip_text), home.viewBinding.tvTip.getText().toString());
        WebView web = firstFix();
        assertEquals(View.GONE, home.viewBinding.locationHint.getVisibility());
        assertEquals("http://localhost:30000/", shadowOf(web).getLastLoadedUrl());
        // Fetching the page over real HTTP checks that the server answers, not only that the
        // WebView was pointed at its URL.
        try (InputStream in = new URL("http://localhost:30000/").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("function moveTo(lon, lat)"));
        }
        // After the full pause, stop and destroy sequence, the connection has to be refused, which
        // shows up here as an IOException.
        controller.pause().stop().destroy();
        try (InputStream in = new URL("http://localhost:30000/").openStream()) {
            throw new AssertionError("server still running");
        } catch (IOException expected) {
            // stopped
        }
    }

    @Test
    public void controlsReachThePageAsJavaScript() {
        WebView web = firstFix();
        home.viewBinding.ivZoomIn.performClick();
        assertEquals("javascript:zoomIn()", shadowOf(web).getLastLoadedUrl());
        home.viewBinding.ivZoomOut.performClick();
        assertEquals("javascript:zoomOut()", shadowOf(web).getLastLoadedUrl());
        home.viewBinding.ivMyLocation.performClick();
        // The stored fix is passed longitude first, then latitude, each with six decimals: 116.4
        // becomes 116.400000.
        assertEquals("javascript:moveTo(116.400000,39.900000)", shadowOf(web).getLastLoadedUrl());
        // The style dialog is reopened on each pass; list item style - 1 must send
        // setStyle(style), so items 0, 1 and 2 map to styles 1, 2 and 3.
        for (int style = 1; style <= 3; style++) {
            home.viewBinding.ivMapStyle.performClick();
            DialogMapStyleMain dialog = AppRule.dialog(home.getSupportFragmentManager(), DialogMapStyleMain.class);
            shadowOf((AlertDialog) dialog.getDialog()).clickOnItem(style - 1);
            assertEquals("javascript:setStyle(" + style + ")", shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void withGpsOffAPromptOpensLocationSettings() {
        // With GPS disabled, pressing a map control shows a prompt instead of driving the page.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        home.viewBinding.ivZoomIn.performClick();
        // The button is found by position, as the second child of the prompt's third child, so a
        // change to the prompt layout breaks this lookup.
        ViewGroup prompt = (ViewGroup) AppRule.dialog(home.getSupportFragmentManager(), PromptDialog.class).getView();
        ((ViewGroup) prompt.getChildAt(2)).getChildAt(1).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // The request code is compared as a literal, so a change to it in the activity must be
        // made here too.
        assertEquals(9007, settings.requestCode);
    }

    @Test
    public void permissionResultAndRefreshEventLocateAgain() {
        // The listener lists are compared before and after: an equal size shows that the earlier
        // client unregistered, and inequality shows that new listeners took its place.
        List<LocationListener> first = locations.getLocationUpdateListeners();
        home.onActivityResult(9001, 0, null);
        List<LocationListener> second = locations.getLocationUpdateListeners();
        assertEquals(first.size(), second.size()); // the earlier client stops
        assertNotEquals(first, second);
        // A posted refresh event must restart locating in the same way as the activity result.
        EventBus.getDefault().post(new RefreshPositionEvent());
        assertEquals(first.size(), locations.getLocationUpdateListeners().size());
        assertNotEquals(second, locations.getLocationUpdateListeners());
    }

    @Test
    public void moonButtonOpensTheMoonPageAndBackFinishes() {
        home.viewBinding.ivMoon.performClick();
        MoonWebActivity moon = AppRule.open(home, MoonWebActivity.class);
        assertEquals("file:///android_asset/moon.html", shadowOf(moon.viewBinding.webView).getLastLoadedUrl());
        home.viewBinding.ivBack.performClick();
        // The back control finishes the globe screen directly, without any confirmation.
        assertTrue(home.isFinishing());
    }
}
