/*
 * Shows live magnetometer readings while the screen is in the foreground. A sensor listener writes
 * each axis and the combined strength to text views, drives a gauge capped at 280, and keeps the
 * running maximum and minimum. The sensor manager is fetched in onCreate, the listener is
 * registered in onResume and removed in onPause, so readings only arrive between those two calls.
 */
package com.solvano.zjinsg4f24.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.jinzeshun.tywxdt.R;
import com.solvano.zjinsg4f24.databinding.ActivityMagneticBinding;
import com.solvano.zjinsg4f24.net.util.PublicUtil;

/**
 * 电磁探测页面
 */
public class MagneticActivity42 extends BaseActivity42<ActivityMagneticBinding> {

    /**
     * Obtained in onCreate; the register and unregister helpers do nothing while it is still null.
     */
    private SensorManager mSensorManager;
    /**
     * Running extremes over every reading since the activity was created; both start at 0, and for
     * the minimum 0 also serves as the not-yet-set marker.
     */
    private double maxMagnetic = 0;
    private double minMagnetic = 0;

    private void initSensorManager() {
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }
    /**
     * Ignores events from any other sensor type; values holds the field along x, y and z in
     * microtesla.
     */
    private final SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                double x = event.values[0];
                double y = event.values[1];
                double z = event.values[2];
                // Each axis is rounded to a whole number and then cast back to double, so 12.6 is
                // shown as "13.0uT".
                viewBinding.tvX.setText((double) Math.round(x) + "uT");
                viewBinding.tvY.setText((double) Math.round(y) + "uT");
                viewBinding.tvZ.setText((double) Math.round(z) + "uT");
                // 三轴合成的磁场强度
                double value = Math.sqrt(event.values[0] * event.values[0] + event.values[1] * event.values[1] + event.values[2] * event.values[2]);
                // The gauge gets the rounded magnitude but never more than 280; for example x=30,
                // y=40, z=0 gives sqrt(900+1600)=50, so the gauge shows 50 and the total reads
                // 50.0uT, while a magnitude of 300 pins the gauge at 280.
                if (Math.round(value) >= 280L) {
                    viewBinding.gaugeView.setProgress(280f);
                } else {
                    viewBinding.gaugeView.setProgress(Math.round(value));
                }
                // The total text is not clamped, so it can go past the gauge's limit.
                viewBinding.tvTotal.setText(PublicUtil.round(value, 1) + "uT");
                // Both extremes are checked on every reading, and the status text switches to its
                // detecting label as soon as the first event arrives.
                showMaxMagnetic(value);
                showMinMagnetic(value);
                viewBinding.tvStatus.setText("检测中");
            }

        }
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private void registerSensor() {
        if (mSensorManager != null) {
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            // SENSOR_DELAY_UI is a delivery rate suited to screen updates; registering on each
            // resume is balanced by the removal in onPause.
            mSensorManager.registerListener(mSensorEventListener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }
    private void unregisterSensor() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
        }
    }

    /**
     * Only a strictly larger reading replaces the maximum, so the first positive reading replaces
     * the initial 0.
     */
    private void showMaxMagnetic(double value) {
        if (value > maxMagnetic) {
            maxMagnetic = value;
            viewBinding.tvMax.setText("最大辐射：" + PublicUtil.round(maxMagnetic, 2) + "uT");
        }
    }

    /**
     * A reading of exactly 0 leaves the minimum looking unset, so the next reading replaces it
     * even if it is larger.
     */
    private void showMinMagnetic(double value) {
        // 0 表示尚未记录最小值
        if (minMagnetic == 0 || minMagnetic > value) {
            minMagnetic = value;
            viewBinding.tvMin.setText("最小辐射：" + PublicUtil.round(minMagnetic, 2) + "uT");
        }
    }


    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_magnetic;
    }

    @Override
    public void initParam() {
        super.initParam();
        setTitleText("电磁探测");
        viewBinding.gaugeView.setDisableAngle(59);
        viewBinding.gaugeView.setShowTick(true);
        viewBinding.gaugeView.setStartAngle(-240);
    }

    @Override
    public boolean isUserADControl() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before onResume, because registerSensor only starts listening once the
        // manager is non-null.
        initSensorManager();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the listener here stops view updates and sensor use while the page is hidden.
        unregisterSensor();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerSensor();
    }

    public void s234ets() {}

    public void s2et3s() {}

    public void s2ets() {}

    public void s344ets() {}

    public void s34ets() {}

    public void sldfjls() {}
}
