/*
 * Shows a compass dial and a map on one screen. Accelerometer and magnetometer readings are
 * smoothed and turned into a heading that drives the dial. The map SDK locates the device, stores
 * the fix in the application-wide location and centers a marker on it. Location starts once the
 * map has loaded and permission is granted, stops after each valid fix, and restarts on resume or
 * on a refresh event. Buttons lead to a level screen, an address search and a street view. Zooming
 * past 17 without the paid feature snaps back and offers an upgrade.
 */
package com.solvano.zjinsg4f24.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ZoomControls;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.base.core.dialog.ActivityDialog;
import lib.base.core.listener.OnDialogActionListener;
import common.map.app.utils.MapUtils;
import common.map.app.utils.PermissionHelper;
import common.map.app.utils.ToastHelper;
import common.util.base.helper.LogHelper;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.lbsapi.model.BaiduPanoData;
import com.baidu.lbsapi.panoramaview.PanoramaRequest;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.jinzeshun.tywxdt.R;
import com.solvano.zjinsg4f24.MyApplication42;
import com.solvano.zjinsg4f24.bean.RefreshPositionEvent;
import com.solvano.zjinsg4f24.databinding.ActivityCompassLpBinding;
import com.solvano.zjinsg4f24.dialog.DialogLogHintNew;
import com.solvano.zjinsg4f24.dialog.DialogVipHint;
import com.solvano.zjinsg4f24.net.AppExecutors;
import com.solvano.zjinsg4f24.net.CacheUtils;
import com.solvano.zjinsg4f24.net.constants.FeatureEnum;
import com.solvano.zjinsg4f24.net.util.PublicUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the map-loaded callback so that the first location request waits until the map view
 * is ready.
 */
public class LuoPFragment424 extends BaseFragment42<ActivityCompassLpBinding> implements BaiduMap.OnMapLoadedCallback {
    public static LuoPFragment424 newInstance() {
        return new LuoPFragment424();
    }

    /**
     * Assigned in initView; registerSensors and unregisterSensors do nothing while it is still
     * null.
     */
    public SensorManager sensorManager;
    /**
     * Holds the last pressure value accepted by the listener. Zero means nothing has been accepted
     * yet.
     */
    public float lastPressure;
    /**
     * Gravity and geomagnetic hold low-pass filtered vectors; the two matrices are output buffers
     * reused on every event.
     */
    public float[] gravity = new float[3];
    public float[] geomagnetic = new float[3];
    public float[] rotationMatrix = new float[9];
    public float[] inclinationMatrix = new float[9];

    /**
     * The latest heading in degrees, already shifted by degreeOffset and wrapped into the range 0
     * to 360.
     */
    public float azimuth;
    public float degreeOffset;
    /**
     * One listener serves all three sensors, so each block below checks the event type. Every
     * event, including pressure, then recomputes the heading from the current filtered vectors.
     */
    public final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
                // A lastPressure of 0 means no reading yet, so the first reading is always stored.
                float pressure = event.values[0];
                // 读数变化小于0.01时忽略
                if (lastPressure != 0) {
                    // For example, a last value of 1013.254 and a new one of 1013.251 give a
                    // difference of 0.003. If the rounded difference is zero, the method returns
                    // before the heading update, and lastPressure keeps its older value.
                    double value = lastPressure - pressure;
                    value = PublicUtil.round(value, 2);
                    if (Math.abs(value) == 0) {
                        return;
                    }
                }
                lastPressure = pressure;
            }
            // 计算重力传感器的性能值
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Each new sample contributes 3 percent. For example, with gravity[0] at 0 and a
                // reading of 9.8, the result is 0.03 × 9.8 = 0.294, so the vector needs many
                // events to settle.
                float alpha = 0.97f;
                gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
                gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
                gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];
            }
            // 计算磁场传感器的性能值
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                float alpha = 0.97f;
                geomagnetic[0] = alpha * geomagnetic[0] + (1 - alpha) * event.values[0];
                geomagnetic[1] = alpha * geomagnetic[1] + (1 - alpha) * event.values[1];
                geomagnetic[2] = alpha * geomagnetic[2] + (1 - alpha) * event.values[2];
                // The strength label uses the raw sample, not the filtered vector: the square root
                // of the sum of the three squared axes.
                double magnitude = Math.sqrt(event.values[0] * event.values[0] + event.values[1] * event.values[1] + event.values[2] * event.values[2]);
                binding.tvMagneticStrength.setText("磁场强度: " + PublicUtil.round(magnitude, 1) + "uT");
                // The two angle labels show the raw y and z axis values, rounded to whole numbers.
                binding.tvMagneticAngle.setText("磁场偏角: " + (double) Math.round(event.values[1]) + "uT" + "    磁倾偏角：" + (double) Math.round(event.values[2]) + "uT");
            }
            // 计算旋转矩阵和倾斜矩阵
            boolean success = SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity, geomagnetic);
            // getRotationMatrix fails while the filtered vectors cannot give a valid orientation,
            // for example just after registration, before they have built up. In that case the
            // dial keeps its last heading.
            if (success) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(rotationMatrix, orientation);

                // orientation[0] is the azimuth in radians, between -π and π. Adding 360 before
                // the modulo keeps negatives in range: -90 plus 360 gives 270, while 10 gives 370
                // % 360 = 10.
                azimuth = (float) Math.toDegrees(orientation[0]); // 获取方位角
                azimuth = (azimuth + degreeOffset + 360) % 360;

                binding.compassView.setDegree(azimuth);

                // The degree is read back from the view, so the sector test uses whatever value
                // the view holds.
                double degree = binding.compassView.getDegree();
                // The bounds step by 45 degrees from 22.5 and split the dial into sectors. The
                // first test also catches headings at or below 22.5 and at or above 337.5, which
                // wrap through 0.
                double left1 = 22.5;
                double right1 = 67.5;
                double left2 = 67.5;
                double right2 = 112.5;
                double left3 = 112.5;
                double right3 = 157.5;
                double left4 = 157.5;
                double right4 = 202.5;
                double left5 = 202.5;
                double right5 = 247.5;
                double left6 = 247.5;
                double right6 = 292.5;
                double left7 = 292.5;
                double right7 = 337.5;
                if (left1 >= degree || right7 <= degree || (left1 < degree && degree <= right1)) {

                } else if (left2 < degree && degree <= right2) {

                } else if (left3 < degree && degree <= right3) {

                } else if (left4 < degree && degree <= right4) {

                } else if (left5 < degree && degree <= right5) {

                } else if (left6 < degree && degree <= right6) {

                } else if (left7 < degree && degree <= right7) {

                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    public int getLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.activity_compass_lp;
    }

    /**
     * Created once per fragment instance and reused on later init calls.
     */
    public BMapManager bMapManager = null;

    /**
     * Builds the manager only when absent but calls init on every call. When init returns false, a
     * long toast is shown through the application context, so no view or activity is needed.
     */
    public void initBMap(Context context) {
        if (null == bMapManager) {
            bMapManager = new BMapManager(context);
        }
        // 初始化BMapManager
        boolean ret = bMapManager.init(new MKGeneralListener() {
            @Override
            public void onGetPermissionState(int iError) {
            }
        });
        if (!ret) {
            Toast.makeText(MyApplication42.getInstance().getApplicationContext(),
                    "BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the manager exists before any base-class creation logic.
        initBMap(MyApplication42.getInstance());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the listener is detached here. Stopping the client is left to onPause and
        // updateLocation.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
        }
    }

    public BaiduMap baiduMap;
    public LocationClient locationClient;

    public static final String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Forwards every result to updateLocation, which drops null and empty fixes.
     */
    public BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            updateLocation(location);
        }
    };


    @Override
    public void initView() {
        initSensorManager();
        binding.tvTitle.setText(PublicUtil.getAppName(requireActivity()));
        // The map object is kept in a field because startLocation, updateLocation, the lifecycle
        // methods and the zoom listener all act on it.
        baiduMap = binding.mapView.getMap();
        // 隐藏百度地图默认按钮
        binding.mapView.showZoomControls(false);
        // 显示指南针
        baiduMap.getUiSettings().setCompassEnabled(true);
        baiduMap.setOnMapLoadedCallback(this);
        // The status listener enforces the zoom limit for users without the paid feature.
        baiduMap.setOnMapStatusChangeListener(mapStatusListener);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        binding.btnHorizontal.setOnClickListener(v -> {
            // Each button asks for both location permissions and acts only in onGranted. A denial
            // does nothing.
            if (canRequestPermission()) {
                PermissionHelper.request(requireActivity(), LOCATION_PERMISSIONS, MapUtils.LOCATION_TIP, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startActivity(new Intent(requireActivity(), HorizontalActivity42.class));
                    }

                    @Override
                    public void onDenied() {

                    }
                });

            }
        });
        binding.btnStreetView.setOnClickListener(v -> {
            if (canRequestPermission()) {
                PermissionHelper.request(requireActivity(), LOCATION_PERMISSIONS, MapUtils.LOCATION_TIP, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // A latitude of 0 is read as "no fix yet". In that case this tap only
                        // starts location, and a later tap opens the view from the stored fix.
                        if (MyApplication42.getInstance().getMyLocation().getLatitude() != 0) {
                            openPanoramaAt(MyApplication42.getInstance().getMyLocation().getLatitude(), MyApplication42.getInstance().getMyLocation().getLongitude());
                        } else {
                            startLocation();
                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                });
            }
        });
        // The search button is visible only when CacheUtils reports that payment is needed.
        binding.btnSearch.setVisibility(!CacheUtils.isNeedPay() ? View.GONE : View.VISIBLE);
        binding.btnSearch.setOnClickListener(v -> {
            if (canRequestPermission()) {
                PermissionHelper.request(requireActivity(), LOCATION_PERMISSIONS, MapUtils.LOCATION_TIP, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        AddressLKSearchActivity42.startIntent(requireActivity(), 0);
                    }

                    @Override
                    public void onDenied() {

                    }
                });

            }
        });
    }

    public void startLocation() {
        try {
            // Each call builds a new client and registers the listener on it, after releasing the
            // previous one, since onPause, onResume and onDestroy act only on this field.
            if (locationClient != null) {
                locationClient.stop();
                locationClient.unRegisterLocationListener(locationListener);
            }
            // The try block guards only the client swap. If it throws, the code below still
            // configures whatever client the field holds.
            locationClient = new LocationClient(MyApplication42.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //可选，设置定位模式为高精度
        option.setCoorType("bd09ll"); //可选，设置返回经纬度坐标类型，bd09ll：百度经纬度坐标
        option.setOpenGps(true); //可选，设置是否使用gps
        // With a 10000 ms span the client would report every ten seconds, but updateLocation stops
        // it after the first valid fix.
        option.setScanSpan(10000); //可选，设置发起定位请求的间隔，单位ms
        option.setIsNeedAltitude(true); //可选，设置定位结果中是否包含高度信息
        option.setIsNeedAddress(true); //可选，设置是否需要地址信息
        option.setIsNeedLocationDescribe(true); //可选，设置是否需要地址描述
        option.setLocationNotify(true); //可选，设置是否当GPS有效时输出GPS结果
        option.setNeedDeviceDirect(true); //可选，设置定位结果是否包含设备方向信息
        // The listener must be registered and the options set before start, or the first results
        // would not reach updateLocation.
        locationClient.registerLocationListener(locationListener);
        locationClient.setLocOption(option);

        // 显示我的位置
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null, Integer.MIN_VALUE, Integer.MIN_VALUE);
        baiduMap.setMyLocationConfiguration(configuration);

        locationClient.start();
    }

    /**
     * Invalid fixes are ignored. A valid fix updates the shared location, moves the camera, adds a
     * marker and stops the client. The stored location is then what the street view button and
     * requestLocationIfNeeded read.
     */
    public final void updateLocation(BDLocation location) {
        if (location == null) return;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        // A coordinate that is exactly 0 or Double.MIN_VALUE (the smallest positive double) is
        // treated as no fix, and the client keeps running until a usable one arrives.
        if (latitude != 0 && longitude != 0 && latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE) {
            MyApplication42.getInstance().getMyLocation().setLongitude(location.getLongitude());
            MyApplication42.getInstance().getMyLocation().setLatitude(location.getLatitude());
            MyApplication42.getInstance().getMyLocation().setName("我的位置");
            MyApplication42.getInstance().getMyLocation().setCity(location.getCity());
            MyApplication42.getInstance().getMyLocation().setAltitude(location.getAltitude());
            MyApplication42.getInstance().getMyLocation().setAddress(location.getAddrStr());

            // 将地图移到当前位置
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(new LatLng(location.getLatitude(), location.getLongitude()));

            // Zoom is set to 15 only on the first fix of this fragment. Later fixes recenter the
            // map and keep the user's zoom.
            if (firstLocation) {
                builder.zoom(15.0f); // 设置地图缩放级别
                firstLocation = false;
            }

            // 添加位置标记到地图上
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_marker); // 设置标记图标
            MarkerOptions option = new MarkerOptions()
                    .position(point)
                    .icon(icon);
            // Each valid fix adds a new marker; earlier markers stay on the map.
            baiduMap.addOverlay(option);


            // 设置中心点
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            // Stopping here means each start yields one fix. onResume and the refresh event start
            // the client again.
            locationClient.stop();
        }
    }

    /**
     * Cleared by the first valid fix, so the initial zoom in updateLocation is applied once.
     */
    public boolean firstLocation = true;

    @Override
    public boolean supportsMap() {
        return true;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map view needs the activity and saved state here, once the binding exists. The later
        // onResume, onPause and onSaveInstanceState calls forward to it the same way.
        binding.mapView.onCreate(getActivity(), savedInstanceState);
    }

    /**
     * Once the map has drawn, the SDK zoom widget is hidden and the silent location request is
     * made.
     */
    @Override
    public void onMapLoaded() {
        // 隐藏百度地图默认放大缩小图标
        View zoomControls = binding.mapView.getChildAt(1);
        // Child index 1 is hidden only if it is an ImageView or ZoomControls, so a different
        // layout order leaves other children alone.
        if (zoomControls != null && (zoomControls instanceof ImageView || zoomControls instanceof ZoomControls)) {
            zoomControls.setVisibility(View.INVISIBLE);
        }

        requestLocationPermission();
    }

    public void requestLocationIfNeeded() {
        // Asks for permission only when no city has been stored yet, so a device that already has
        // a fix is not prompted again.
        if (TextUtils.isEmpty(MyApplication42.getInstance().getMyLocation().getCity()) && canRequestPermission()) {
            PermissionHelper.request(requireActivity(), LOCATION_PERMISSIONS, MapUtils.LOCATION_TIP, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    startLocation();
                }

                @Override
                public void onDenied() {

                }
            });
        }
    }

    /**
     * Uses the silent request path and proceeds only when canAutoRequestPermission allows it.
     */
    public void requestLocationPermission() {
        if (canAutoRequestPermission()) {
            PermissionHelper.requestSilently(requireActivity(), LOCATION_PERMISSIONS, MapUtils.LOCATION_TIP, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    startLocation();
                }

                @Override
                public void onDenied() {

                }
            });
        }
    }

    /**
     * Runs on the main thread because startLocation touches the map. Any exception from it is
     * logged instead of crashing the subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshPositionEvent event) {
        try {
            startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // The map view is paused before the fragment. Sensors and the client are then stopped so
        // they do not run in the background.
        binding.mapView.onPause();
        super.onPause();

        // 解注册传感器监听器
        unregisterSensors();
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }

    }

    @Override
    public void onResume() {
        binding.mapView.onResume();
        super.onResume();

        // 注册传感器监听器
        registerSensors();
        // The client is restarted only if startLocation has created it. Before the first
        // permission grant, nothing starts here.
        if (locationClient != null) {
            if (!locationClient.isStarted()) {
                locationClient.start();
            }
        }
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(true);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.onSaveInstanceState(outState);
    }

    public final void initSensorManager() {
        sensorManager = (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Accelerometer and magnetometer use the game rate for a responsive dial, while pressure uses
     * the normal rate.
     */
    public final void registerSensors() {
        if (sensorManager != null) {
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            Sensor magneticField = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            sensorManager.registerListener(sensorListener, magneticField, SensorManager.SENSOR_DELAY_GAME);
            Sensor pressure = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            sensorManager.registerListener(sensorListener, pressure, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * A single unregister call removes the shared listener from all three sensors.
     */
    public final void unregisterSensors() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    public BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeFinish(MapStatus status) {
            // 检查地图缩放大小
            LogHelper.debug("map.zoom = " + status.zoom);
            // Above zoom 17, users who must pay and lack the map feature are pushed back to zoom
            // 15 and shown the upgrade dialog. Everyone else can zoom freely.
            if (status.zoom > 17) {
                //弹窗提示，是否需要解锁
                try {
                    if (CacheUtils.isNeedPay() && !CacheUtils.canUse(FeatureEnum.MAP_VR)) {
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(15f));
                        DialogVipHint dialogVipHint = DialogVipHint.create("想要继续放大，请解锁\nVIP会员");
                        dialogVipHint.setListener(buttonPos -> {
                            // Only the button tagged "1" acts. A stored user name means signed in,
                            // so the activity dialog opens; otherwise the login hint leads to the
                            // login screen.
                            if (buttonPos.equals("1")) {
                                if (!TextUtils.isEmpty(CacheUtils.getUserPassword().getUserName())) {
                                    ActivityDialog dialog = new ActivityDialog(requireActivity()) {
                                    };
                                    dialog.show();
                                } else {
                                    DialogLogHintNew dialogLogHintNew = DialogLogHintNew.create();
                                    dialogLogHintNew.setListener(new OnDialogActionListener() {
                                        @Override
                                        public void onConfirm(@Nullable String buttonPos) {
                                            startActivity(new Intent(requireActivity(), LoginActivity42.class));
                                        }
                                    });
                                    dialogLogHintNew.show(getChildFragmentManager(), "DialogLogHintNew");
                                }
                            }
                        });
                        dialogVipHint.show(getChildFragmentManager(), "DialogVipHint");
                        // Returns right after showing the dialog. The catch below swallows only
                        // NumberFormatException from the checks.
                        return;
                    }
                } catch (NumberFormatException ignored) {
                }
            }

        }

        @Override
        public void onMapStatusChangeStart(MapStatus status) {
        }

        @Override
        public void onMapStatusChangeStart(MapStatus status, int reason) {
        }

        @Override
        public void onMapStatusChange(MapStatus status) {
        }
    };


    /**
     * Wraps the lookup so an exception thrown while choosing or launching the view is logged
     * rather than propagated to the click handler.
     */
    public final void openPanoramaAt(double latitude, double longitude) {
        try {
            openPanoramaOrWeb(latitude, longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openPanoramaOrWeb(final double latitude, final double longitude) {
        // For example, (30.0, 120.0) falls inside the box and queries the panorama service, while
        // (40.0, -74.0) falls outside and opens the web street view URL.
        if (isInChina(latitude, longitude)) { // 国内
            AppExecutors.runNetworkIO(() -> queryPanorama(longitude, latitude));
        } else { // 国外
            String url = MapUtils.getStreetViewUrl(latitude, longitude, null);
            WebActivity42.startMe(requireActivity(), url, "");
        }
    }

    //判断经纬度点是否在中国
    public final boolean isInChina(double latitude, double longitude) {
        // 中国经纬度范围，纬度3.86~53.55,经度73.66~135.05
        return (latitude >= 3.86 && latitude <= 53.55) && (longitude >= 73.66 && longitude <= 135.05);
    }

    /**
     * Takes longitude first, matching the call on the executor, and passes the pair to the request
     * in that order.
     */
    private void queryPanorama(double longitude, double latitude) {
        // This is a network request, so it runs off the main thread. The result goes back to the
        // UI thread below, unless the fragment has been detached by then.
        final Activity activity = getActivity();
        // The activity is captured once, so a detached fragment skips the request, and the later
        // UI post uses that same activity.
        if (activity == null) return;
        final BaiduPanoData panoData = PanoramaRequest.getInstance(activity).getPanoramaInfoByLatLon(longitude, latitude);
        if (panoData.hasStreetPano()) {
            LogHelper.debug("有街景 = " + panoData);
        } else {
            LogHelper.debug("无街景");
        }
        activity.runOnUiThread(() -> {
            // The isAdded check avoids calling requireActivity after the fragment has been
            // removed, which would throw.
            if (isAdded()) startStreetView(panoData.hasStreetPano(), latitude, longitude);
        });

    }

    /**
     * Opens the native street view with the stored address, or an empty string when none is
     * stored. Without panorama data, it only shows a toast.
     */
    public final void startStreetView(boolean hasPanorama, double latitude, double longitude) {
        if (hasPanorama) {
            BaiduStreetViewActivity42.startMe(requireActivity(), latitude, longitude, MyApplication42.getInstance().getMyLocation().getAddress() == null ? "" : MyApplication42.getInstance().getMyLocation().getAddress());
        } else {
            ToastHelper.show(requireActivity(), "暂无街景数据");
        }
    }

}
