/*
 * Robolectric tests for the compass fragment held by the main screen, run with location permission
 * already granted. Sensor readings go straight into the fragment's sensor listener. Simulated GPS
 * fixes go through the shadow location manager after the main looper has been moved forward. The
 * tests cover the field and heading display, how a fix is stored in the application's shared
 * MyLocation and shown on the Baidu map, how refresh events restart locating, the three outcomes
 * of the street view button, and the zoom limit that leads to the login and payment dialogs. The
 * application's stored location is shared state that some tests change directly.
 */
package com.solvano.zjinsg4f24.activity;

import static com.solvano.zjinsg4f24.activity.AppRule.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.solvano.zjinsg4f24.MyApplication42;
import com.solvano.zjinsg4f24.bean.MyLocation;
import com.solvano.zjinsg4f24.bean.RefreshPositionEvent;
import com.solvano.zjinsg4f24.dialog.DialogLogHintNew;
import com.solvano.zjinsg4f24.dialog.DialogVipHint;
import com.solvano.zjinsg4f24.net.CacheUtils;
import com.solvano.zjinsg4f24.net.constants.FeatureEnum;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import lib.base.core.dialog.ActivityDialog;

@RunWith(RobolectricTestRunner.class)
public class LuoPFragment424Test {

    private MainActivity42 activity;
    private LuoPFragment424 compass;

    @Before
    public void start() {
        AppRule.grantLocation();
        activity = AppRule.startMain();
        // The compass page fragment created by the main screen; its fields are read directly by
        // the tests.
        compass = activity.luoPFragment424;
    }

    /**
     * Calls the fragment's listener directly instead of going through SensorManager, so no sensors
     * need to be registered for these tests.
     */
    private void sense(int type, float... values) {
        compass.sensorListener.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(type)).setValues(values).build());
    }

    private void fix(double latitude, double longitude) {
        // Moves the main looper clock forward 11 seconds before each fix, so timed work already
        // queued on the looper runs before the new location arrives.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Both wall-clock time and elapsed realtime are set to now, so the fix is stamped as
        // current on both clocks.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sensorsGiveFieldTextsAndTurnTheCompass() {
        // The same pair of readings is sent 30 times, so the asserted texts and heading are the
        // ones shown after many identical readings, not only after the first.
        for (int i = 0; i < 30; i++) {
            sense(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.8f);
            sense(Sensor.TYPE_MAGNETIC_FIELD, 30, 0, -40);
        }
        // 50 comes from sqrt(30² + 0² + (-40)²) = sqrt(2500).
        assertEquals("磁场强度: 50.0uT", compass.binding.tvMagneticStrength.getText().toString());
        assertEquals("磁场偏角: 0.0uT    磁倾偏角：-40.0uT", compass.binding.tvMagneticAngle.getText().toString());
        // The expected heading is 270 degrees, allowing half a degree either way.
        assertEquals(270f, compass.binding.compassView.getDegree(), 0.5f);
    }

    @Test
    public void aValidFixIsStoredMarkedAndCentredThenLocatingStops() {
        assertTrue(compass.locationClient.isStarted());
        // A fix at 0, 0 is not stored: the saved latitude stays 0 and the client keeps running.
        fix(0, 0);
        assertEquals(0, MyApplication42.getInstance().getMyLocation().getLatitude(), 0);
        assertTrue(compass.locationClient.isStarted());

        fix(39.9, 116.4);
        MyLocation stored = MyApplication42.getInstance().getMyLocation();
        assertEquals(39.9, stored.getLatitude(), 1e-9);
        assertEquals(116.4, stored.getLongitude(), 1e-9);
        // A valid fix adds exactly one overlay, centres the map on the fix at zoom 15 and then
        // stops the location client.
        assertEquals(1, compass.baiduMap.overlays.size());
        assertEquals(15f, compass.baiduMap.getMapStatus().zoom, 0);
        assertEquals(39.9, compass.baiduMap.getMapStatus().target.latitude, 1e-9);
        assertFalse(compass.locationClient.isStarted());
    }

    @Test
    public void refreshPositionEventLocatesAgain() {
        // Before any fix arrives, the refresh event stops the running client.
        LocationClient unfixed = compass.locationClient;
        EventBus.getDefault().post(new RefreshPositionEvent());
        assertFalse(unfixed.isStarted());
        fix(39.9, 116.4);
        // After a fix the client is already stopped, so the next refresh has to create and start a
        // new client rather than reuse this one.
        LocationClient stopped = compass.locationClient;
        EventBus.getDefault().post(new RefreshPositionEvent());
        assertNotSame(stopped, compass.locationClient);
        assertTrue(compass.locationClient.isStarted());
    }

    @Test
    public void searchButtonOpensTheAddressSearch() {
        compass.binding.btnSearch.performClick();
        open(activity, AddressLKSearchActivity42.class);
    }

    @Test
    public void streetViewOpensThePanoramaTheToastOrTheWebPage() throws InterruptedException {
        // The button reads the application's stored location, so the test changes that object in
        // place before each press.
        MyLocation stored = MyApplication42.getInstance().getMyLocation();
        stored.setLatitude(39.9087);
        stored.setLongitude(116.3975);
        stored.setAddress("北京市东城区");
        compass.binding.btnStreetView.performClick();
        // The street view lookup finishes asynchronously, so the test waits until an activity has
        // been started.
        AppRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("北京市东城区", open(activity, BaiduStreetViewActivity42.class).getTitle().toString());

        stored.setLatitude(30.0);
        stored.setLongitude(100.0);
        compass.binding.btnStreetView.performClick();
        AppRule.await(() -> "暂无街景数据".equals(ShadowToast.getTextOfLatestToast()));

        stored.setLatitude(48.8584);
        stored.setLongitude(2.2945);
        compass.binding.btnStreetView.performClick();
        // The stored coordinates travel in the web page URL as latitude,longitude with six
        // decimals each.
        assertTrue(open(activity, WebActivity42.class).getIntent().getStringExtra("url").contains("viewpoint=48.858400,2.294500"));

        stored.setLatitude(39.9087);
        stored.setLongitude(116.3975);
        AppRule.whileNetworkWaits(() -> { // the user leaves while the query runs
            compass.binding.btnStreetView.performClick();
            AppRule.launched.pause().stop().destroy();
        });
    }

    @Test
    public void zoomingPastSeventeenSpringsBackAndUnlockAsksForLoginOrPayment() {
        // Asking for zoom 18 leaves the map at 15 and shows the VIP hint; without a logged-in
        // user, confirming it leads to the login hint and then to the login screen.
        compass.baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(18));
        assertEquals(15f, compass.baiduMap.getMapStatus().zoom, 0);
        DialogVipHint vip = AppRule.dialog(compass.getChildFragmentManager(), DialogVipHint.class);
        ((AlertDialog) vip.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DialogLogHintNew login = AppRule.dialog(compass.getChildFragmentManager(), DialogLogHintNew.class);
        ((AlertDialog) login.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        open(activity, LoginActivity42.class);

        // Once a user is saved, the same confirmation opens the purchase dialog instead of the
        // login hint.
        CacheUtils.saveUser("zhang");
        compass.baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(19));
        vip = AppRule.dialog(compass.getChildFragmentManager(), DialogVipHint.class);
        ((AlertDialog) vip.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityDialog purchase = (ActivityDialog) ShadowDialog.getLatestDialog();
        assertTrue(purchase.isShowing());
        ViewGroup content = purchase.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(CacheUtils.canUse(FeatureEnum.MAP_VR));
    }
}
