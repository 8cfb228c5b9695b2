/*
 * Turns accelerometer and magnetometer readings into device tilt and shows it as a bubble level
 * with a degree readout. Both listeners are registered in onResume and removed in onPause.
 * onSensorChanged keeps the latest reading of each sensor and derives the orientation once both
 * exist. onAngleChanged then updates LevelView, the angle text and the level hint.
 */
package com.solvano.zjinsg4f24.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;

import com.jinzeshun.tywxdt.R;
import com.solvano.zjinsg4f24.databinding.ActivityFradienterBinding;
import com.solvano.zjinsg4f24.view.LevelView;

public class HorizontalActivity42 extends BaseActivity42<ActivityFradienterBinding> implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor acc_sensor;
    private Sensor mag_sensor;
    private LevelView levelView;
    /**
     * Holds the latest copy of each sensor's values; they are cloned because the framework may
     * reuse the event's array.
     */
    private float[] accValues = new float[3];
    private float[] magValues = new float[3];
    private float[] rotationMatrix = new float[9];
    /**
     * Filled by getOrientation with azimuth, pitch and roll, in radians.
     */
    private float[] values = new float[3];

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_fradienter;
    }

    @Override
    public void initParam() {
        super.initParam();
        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        levelView = findViewById(R.id.gv_hv);

        setTitleText("水平仪");
    }

    @Override
    public boolean isUserADControl() {
        return true;
    }

    @Override
    public void onPause() {
        // Unregistering here stops updates while the activity is paused; onResume registers both
        // sensors again.
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adControl.showBanner(viewBinding.adContainer, this);
        acc_sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mag_sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorManager.registerListener(this, acc_sensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, mag_sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                accValues = event.values.clone();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magValues = event.values.clone();
                break;
        }
        // Until both sensors have reported, the matrix cannot be filled and nothing is shown.
        if (!SensorManager.getRotationMatrix(rotationMatrix, null, accValues, magValues)) {
            return;
        }

        SensorManager.getOrientation(rotationMatrix, values);
        float yaw = values[0];
        float pitch = values[1];
        float roll = values[2];

        // Roll is negated and passed as the vertical angle, and pitch is passed as the horizontal
        // one.
        onAngleChanged(-roll, pitch, yaw);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void onAngleChanged(float vertical, float horizontal, float heading) {
        // The int cast truncates toward zero, so the view counts as level while both angles are
        // under 1 degree. For example, roll 0.015 rad is 0.86 degrees and becomes 0.
        int v = (int) Math.toDegrees(vertical);
        int h = (int) Math.toDegrees(horizontal);
        if (v == 0 && h == 0) {
            levelView.setCenter(true);
        } else {
            levelView.setCenter(false);
        }
        levelView.setAngle(vertical, horizontal);

        // The readout shows the larger of the two tilts: v = -3 and h = 5 displays 5°.
        int angle = Math.max(Math.abs(v), Math.abs(h));
        viewBinding.tvAngle.setText(angle + "°");

        if (v == 0 && h == 0) {
            viewBinding.levelHint.setVisibility(View.VISIBLE);
        } else {
            viewBinding.levelHint.setVisibility(View.GONE);
        }

    }

}
