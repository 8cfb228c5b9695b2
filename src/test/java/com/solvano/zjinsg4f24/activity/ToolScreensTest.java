/*
 * Robolectric tests for the tool screens: the magnetic detector, the level and the agreement and
 * privacy pages. Sensors are added to the shadow SensorManager before a screen opens. Readings are
 * then sent to every registered listener, so withSensors must run before sense. The agreement
 * checks read the loaded URL and the JavaScript bridge of the page's WebView.
 */
package com.solvano.zjinsg4f24.activity;

import static com.solvano.zjinsg4f24.activity.AppRule.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    /**
     * Shared by withSensors and sense; it stays null until withSensors has run.
     */
    private ShadowSensorManager sensors;

    private MyMineActivity42 openMine() {
        MainActivity42 main = AppRule.startMain();
        main.viewBinding.btnMine.performClick();
        return open(main, MyMineActivity42.class);
    }

    private void withSensors(int... types) {
        // Sensors are added before the screen opens, so its lookup for them at start-up finds
        // them.
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        for (int type : types) {
            sensors.addSensor(ShadowSensor.newInstance(type));
        }
    }

    private void sense(int type, float... values) {
        // Unlike the compass tests, the event is sent to every listener registered with the shadow
        // manager.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type)).setValues(values).build());
    }

    @Test
    public void detectorShowsTheFieldGaugeMaxMinAndStatus() {
        withSensors(Sensor.TYPE_MAGNETIC_FIELD);
        MyMineActivity42 mine = openMine();
        mine.viewBinding.btnMagnetic.performClick();
        MagneticActivity42 detector = open(mine, MagneticActivity42.class);
        // The first reading gives a total of sqrt(30² + 40²) = 50, which becomes the minimum; the
        // second gives sqrt(200² + 200² + 100²) = 300, the maximum.
        sense(Sensor.TYPE_MAGNETIC_FIELD, 30, 40, 0);
        sense(Sensor.TYPE_MAGNETIC_FIELD, 200, 200, 100);
        assertEquals("200.0uT", detector.viewBinding.tvX.getText().toString());
        assertEquals("100.0uT", detector.viewBinding.tvZ.getText().toString());
        assertEquals("300.0uT", detector.viewBinding.tvTotal.getText().toString());
        // The gauge must read 280 after the 300 uT reading.
        assertEquals(280f, detector.viewBinding.gaugeView.getProgress(), 0);
        assertEquals("最大辐射：300.0uT", detector.viewBinding.tvMax.getText().toString());
        assertEquals("最小辐射：50.0uT", detector.viewBinding.tvMin.getText().toString());
        assertEquals("检测中", detector.viewBinding.tvStatus.getText().toString());
    }

    @Test
    public void levelShowsTheTiltAndWhenItIsLevel() {
        withSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        AppRule.grantLocation();
        MainActivity42 main = AppRule.startMain();
        main.luoPFragment424.binding.btnHorizontal.performClick();
        HorizontalActivity42 level = open(main, HorizontalActivity42.class);
        // An accelerometer reading alone shows no level hint; a field reading has to arrive first.
        sense(Sensor.TYPE_ACCELEROMETER, 4.9f, 0, 8.487f); // no field reading yet: no level shown
        assertEquals(View.GONE, level.viewBinding.levelHint.getVisibility());
        sense(Sensor.TYPE_MAGNETIC_FIELD, 0, 30, -40);
        // Gravity straight along z means the device is flat, so the angle is 0, the bubble is
        // centred and the hint appears.
        sense(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.8f);
        assertEquals("0°", level.viewBinding.tvAngle.getText().toString());
        assertTrue(level.viewBinding.gvHv.isCenter());
        assertEquals(View.VISIBLE, level.viewBinding.levelHint.getVisibility());

        // atan(4.9 / 8.487) is about 30 degrees, and the vector's length is still about 9.8, so
        // the screen reads 30° and is no longer level.
        sense(Sensor.TYPE_ACCELEROMETER, 4.9f, 0, 8.487f);
        assertEquals("30°", level.viewBinding.tvAngle.getText().toString());
        assertFalse(level.viewBinding.gvHv.isCenter());
        assertEquals(View.GONE, level.viewBinding.levelHint.getVisibility());
    }

    @Test
    public void agreementPagesLoadWithTheAppsNameCompanyAndQq() {
        MyMineActivity42 mine = openMine();
        mine.viewBinding.btnAgreement.performClick();
        HttpPrivacy2Activity42 page = open(mine, HttpPrivacy2Activity42.class);
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(page.viewBinding.webView).getLastLoadedUrl());
        // The bridge is looked up by the name the page registers for JavaScript, and it supplies
        // the app name, company and contact number.
        HttpPrivacy2Activity42.PrivacyJsInterface bridge = (HttpPrivacy2Activity42.PrivacyJsInterface)
                shadowOf(page.viewBinding.webView).getJavascriptInterface("DuanZiObject");
        assertEquals("天眼卫星地图 金泽顺科技 10001", bridge.getAppName() + " " + bridge.getCompany() + " " + bridge.getKefuQQ());

        mine.viewBinding.btnPrivacy.performClick();
        page = open(mine, HttpPrivacy2Activity42.class);
        assertEquals("隐私政策", page.getTitle().toString());
        // The privacy URL carries the same three values as query parameters.
        assertEquals("http://privacy.example/earthdq.html?n=天眼卫星地图&gs=金泽顺科技&qq=10001", shadowOf(page.viewBinding.webView).getLastLoadedUrl());

        // Type 3, passed straight to startIntent, loads the combined agreement and privacy asset.
        HttpPrivacy2Activity42.startIntent(mine, 3);
        page = open(mine, HttpPrivacy2Activity42.class);
        assertEquals("file:///android_asset/user_agreement_and_privacy.html", shadowOf(page.viewBinding.webView).getLastLoadedUrl());
    }
}
