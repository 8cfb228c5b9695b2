/*
 * Shows a globe page served from a local WorldMapServer inside an AgentWeb view, and keeps the
 * device position in the application-wide location object. Location fixes arrive through the
 * LocationClient listener into showLocation, which stores them. On the first valid fix only,
 * showLocation starts the server, loads its URL and wraps the web view in an EarthMapOperator. The
 * style, zoom, my-location and hint buttons each pass the GPS check in isPermiss and a
 * location-permission request first. Zoom, style and re-centering reach the page only through
 * earthMapOperator, which stays null until that first fix, and onDestroy stops the client and the
 * server and destroys the web view.
 */
package com.solvano.zjinsg4f24.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import common.util.base.helper.LogHelper;
import common.web.agent.BaseWebClient;
import common.web.agent.BaseWebSettings;
import common.dialog.base.PromptDialog;
import common.config.app.data.AppConfig;
import common.map.app.dialog.ZoomPurchaseDialog;
import common.map.app.utils.WorldMapServer;
import common.map.app.utils.MapUtils;
import common.map.app.utils.MapJsInterface;
import common.map.app.utils.EarthMapOperator;
import common.map.app.utils.PermissionHelper;
import common.map.app.utils.ToastHelper;
import common.map.app.utils.GpsHelper;

import com.baidu.lbsapi.model.BaiduPanoData;
import com.baidu.lbsapi.panoramaview.PanoramaRequest;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jinzeshun.tywxdt.R;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.PreAgentWeb;
import com.solvano.zjinsg4f24.MyApplication42;
import com.solvano.zjinsg4f24.bean.RefreshPositionEvent;
import com.solvano.zjinsg4f24.databinding.FragmentHomeBinding;
import com.solvano.zjinsg4f24.dialog.DialogMapStyleMain;
import com.solvano.zjinsg4f24.net.AppExecutors;
import com.solvano.zjinsg4f24.net.CacheUtils;
import com.solvano.zjinsg4f24.net.util.SharePreferenceUtils;

import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity424 extends BaseActivity42<FragmentHomeBinding> implements View.OnClickListener {

    private final int REQUEST_GAP_CODE = 0x7D2;

    private PermissionHelper.PermissionCallback listener;
    private LocationClient mLocClient;
    /**
     * Cleared after the first accepted fix, so the hint is hidden and beginningService runs at
     * most once per activity instance; later fixes only update the stored location.
     */
    private boolean isFirstLocation = true;

    /**
     * Assigned only after go(url) returns in loadUrl and cleared in onDestroy; the URL-override
     * callback and EarthMapOperator both act on it.
     */
    private AgentWeb mAgentWeb = null;
    private WorldMapServer mWorldServer = null;
    private EarthMapOperator earthMapOperator = null;
    private ZoomPurchaseDialog zoomGoumaiDialog;

    /**
     * 地球显示类型
     */
    private final static int TYPE_NORMAL = 0x01;
    /**
     * Current style value, passed back into the style dialog; it starts at TYPE_NORMAL (1), which
     * the dialog callback maps to the primary style.
     */
    private int type = TYPE_NORMAL;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.fragment_home;
    }

    @Override
    public boolean isUserEvent() {
        return true;
    }

    /**
     * Builds the AgentWeb inside webContainer at match-parent size and loads url. The "xbqsdk"
     * JavaScript bridge is added on the builder before ready() and go(url), so it exists when the
     * page's first script runs.
     */
    private void loadUrl(final String url) {
        // This is a static switch, so it makes every WebView in the process available to remote
        // debugging, not just this one.
        WebView.setWebContentsDebuggingEnabled(true);
        AgentWeb.CommonBuilder builder = AgentWeb.with(this)
                .setAgentWebParent(viewBinding.webContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator();
        builder.setWebViewClient(new BaseWebClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Any navigation whose URL starts with "baidumap" is swallowed by returning true.
                // Only the first such request ever, tracked by the persisted isFirstLoad flag,
                // reloads the server page url instead. For example, the first such link reloads
                // url and stores false, so after a restart the same link is simply dropped.
                String baidumapUrl = request.getUrl().toString();
                if (!TextUtils.isEmpty(baidumapUrl) && baidumapUrl.startsWith("baidumap")) {
                    boolean isfirstLoad = (boolean) SharePreferenceUtils.get("isFirstLoad", true);
                    if (isfirstLoad) {
                        mAgentWeb.getUrlLoader().loadUrl(url);
                        SharePreferenceUtils.put("isFirstLoad", false);
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        builder.setSecurityType(AgentWeb.SecurityType.STRICT_CHECK);
        builder.setAgentWebWebSettings(new BaseWebSettings() {
            @Override
            public void bindAgentWeb(AgentWeb agentWeb) {
                // The base settings are applied to the created WebView first, and then the
                // individual settings below are set.
                super.applyTo(agentWeb.getWebCreator().getWebView());
                WebSettings webSettings = getWebSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true); // 开启DOM storage API 功能
                webSettings.setLoadsImagesAutomatically(true);  //开启自动加载图片
                webSettings.setBlockNetworkImage(false);
                webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
                webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
                // LOAD_NO_CACHE makes every load go to the local server rather than the HTTP
                // cache.
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                // A fixed mobile browser user-agent replaces the WebView default for every request
                // this page makes.
                webSettings.setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1 Edg/96.0.4664.110");
            }
        });
        builder.addJavascriptInterface("xbqsdk", new MapJsInterface(HomeActivity424.this));
        // createAgentWeb, ready and go run in this order. mAgentWeb is non-null only once go
        // returns, and beginningService builds the EarthMapOperator from it right after.
        PreAgentWeb preAgentWeb = builder.createAgentWeb();
        preAgentWeb.ready();
        mAgentWeb = preAgentWeb.go(url);
    }


    /**
     * Starts periodic location updates unless a client already exists and a non-zero latitude is
     * stored, which showLocation writes only for a valid fix. Otherwise any old client is stopped
     * and replaced, so repeated calls before the first fix, from buttons or refresh events,
     * restart the request on a fresh client.
     */
    public void initLocation() {
        if (mLocClient != null && MyApplication42.getInstance().getMyLocation().getLatitude() != 0) {
            return;
        }
        if (mLocClient != null) {
            mLocClient.stop();
        }
        try {
            mLocClient = new LocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        // A scan span of 60000 ms asks for a new fix every minute, and each fix is delivered to
        // showLocation through the listener below.
        option.setScanSpan(60000);
        option.setIsNeedAltitude(true);
        option.setIsNeedAddress(true);
        option.setLocationNotify(true);
        option.setNeedDeviceDirect(true);
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                LogHelper.debug("MainFragment", "" + bdLocation.getAddress().address);
                showLocation(bdLocation);
            }
        });
        mLocClient.start();
    }

    @Override
    public void initParam() {
        super.initParam();
        viewBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewBinding.ivMapStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPermiss shows the GPS prompt and returns false when GPS is off, so the
                // permission request and the style dialog only follow with GPS on.
                if (isPermiss()) {
                    PermissionHelper.request(HomeActivity424.this, PermissionHelper.LOCATION_PERMISSIONS, MapUtils.LOCATION_TIP, new PermissionHelper.PermissionCallback() {

                        @Override
                        public void onGranted() {
                            DialogMapStyleMain dialogMapStyleMain = DialogMapStyleMain.newInstance();
                            // The dialog opens on the current type. Its callback stores the new
                            // value even while earthMapOperator is null, and maps 1, 2 and 3 to
                            // the three styles; any other value changes only the stored type.
                            dialogMapStyleMain.setSelectedType(type, new DialogMapStyleMain.OnMapStyleSelectedListener() {
                                @Override
                                public void onMapStyleSelected(int value) {
                                    type = value;
                                    if (earthMapOperator != null) {
                                        if (value == 1) {
                                            earthMapOperator.selectPrimaryStyle();
                                        } else if (value == 2) {
                                            earthMapOperator.selectSecondaryStyle();
                                        } else if (value == 3) {
                                            earthMapOperator.selectTertiaryStyle();
                                        }
                                    }
                                }
                            });
                            dialogMapStyleMain.show(getSupportFragmentManager(), "DialogMapStyleMain");
                        }

                        @Override
                        public void onDenied() {

                        }
                    });
                }

            }
        });

        viewBinding.ivMoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoonWebActivity.startMe(HomeActivity424.this);
            }
        });

        viewBinding.tvTip.setVisibility(AppConfig.isTipVisible() ? View.VISIBLE : View.GONE);
        viewBinding.tvTip.setText(AppConfig.getTipText(this));

        viewBinding.locationHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPermiss()) {
                    PermissionHelper.request(HomeActivity424.this, PermissionHelper.LOCATION_PERMISSIONS, MapUtils.LOCATION_TIP, new PermissionHelper.PermissionCallback() {

                        @Override
                        public void onGranted() {
                            initLocation();
                        }

                        @Override
                        public void onDenied() {

                        }
                    });
                }
            }
        });

        // On the very first entry the persisted flag is cleared before asking, so the GPS prompt
        // and the visible permission request happen once, whatever the user answers. On later
        // entries location starts through requestSilently, and only when GPS is already on, with
        // no prompt.
        if ((boolean) SharePreferenceUtils.get("IS_FIRST_IN_MAIN", true)) {
            SharePreferenceUtils.put("IS_FIRST_IN_MAIN", false);
            if (isPermiss()) {
                PermissionHelper.request(this, PermissionHelper.LOCATION_PERMISSIONS, MapUtils.LOCATION_TIP, new PermissionHelper.PermissionCallback() {

                    @Override
                    public void onGranted() {
                        initLocation();
                    }

                    @Override
                    public void onDenied() {

                    }
                });
            }
        } else {
            if (isPermiss2()) {
                PermissionHelper.requestSilently(this, PermissionHelper.LOCATION_PERMISSIONS, MapUtils.LOCATION_TIP, new PermissionHelper.PermissionCallback() {

                    @Override
                    public void onGranted() {
                        initLocation();
                    }

                    @Override
                    public void onDenied() {

                    }
                });
            }
        }

        // The zoom and my-location buttons share the activity's onClick, which switches on the
        // view id.
        viewBinding.ivZoomIn.setOnClickListener(this);
        viewBinding.ivZoomOut.setOnClickListener(this);
        viewBinding.ivMyLocation.setOnClickListener(this);
    }

    @Override
    public boolean isPermiss() {
        // On API 23 and up with GPS off, a dialog offers to open location settings and false stops
        // the caller; below API 23 the GPS state is not checked and true is returned.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !GpsHelper.isGpsEnabled(this)) {
            PromptDialog.Builder builder = new PromptDialog.Builder();
            builder.setTitle("提示");
            builder.configTitle(params -> params.bold = true);
            builder.setWidth(0.5f);
            builder.setText("您的GPS未打开，某些功能不能使用，请打开GPS");
            builder.setNegative("暂不", null);
            // The positive button opens the system location settings with request code 9007, which
            // onActivityResult handles on return.
            builder.setPositive("打开", view -> openLocationSettings(view));
            builder.show(getSupportFragmentManager());
            return false;
        }

        return true;
    }

    /**
     * Same GPS test as isPermiss but silent, for the later-entry path that must not show a dialog.
     */
    public boolean isPermiss2() {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !GpsHelper.isGpsEnabled(this)) {
            return false;
        }

        return true;
    }

    private boolean openLocationSettings(View view) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 9007);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Location starts for request code 9001 and on return from the location settings (9007),
        // and only when all BASIC_PERMISSIONS are held.
        if (requestCode == 9001 || requestCode == 9007) {
            if (PermissionHelper.hasPermissions(this, PermissionHelper.BASIC_PERMISSIONS)) {
                initLocation();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each button first passes the GPS check and a location-permission request. Zoom actions
        // are dropped while earthMapOperator is null, that is, before the first fix has built the
        // page.
        switch (view.getId()) {
            case R.id.ivMyLocation:
                if (isPermiss()) {
                    PermissionHelper.request(HomeActivity424.this, PermissionHelper.LOCATION_PERMISSIONS, MapUtils.LOCATION_TIP, new PermissionHelper.PermissionCallback() {

                        @Override
                        public void onGranted() {
                            requestLocation();
                        }

                        @Override
                        public void onDenied() {

                        }
                    });
                }
                break;
            case R.id.ivZoomIn:
                if (isPermiss()) {
                    PermissionHelper.request(HomeActivity424.this, PermissionHelper.LOCATION_PERMISSIONS, MapUtils.LOCATION_TIP, new PermissionHelper.PermissionCallback() {

                        @Override
                        public void onGranted() {
                            if (earthMapOperator != null) {
                                earthMapOperator.zoomIn();
                            }
                        }

                        @Override
                        public void onDenied() {

                        }
                    });
                }
                break;
            case R.id.ivZoomOut:
                if (isPermiss()) {
                    PermissionHelper.request(HomeActivity424.this, PermissionHelper.LOCATION_PERMISSIONS, MapUtils.LOCATION_TIP, new PermissionHelper.PermissionCallback() {

                        @Override
                        public void onGranted() {
                            if (earthMapOperator != null) {
                                earthMapOperator.zoomOut();
                            }
                        }

                        @Override
                        public void onDenied() {

                        }
                    });
                }
                break;
        }

    }

    private void showLocation(BDLocation bdLocation) {
        if (null == bdLocation) return;
        // Zero or Double.MIN_VALUE in either coordinate counts as no fix: a toast is shown and
        // nothing is stored, so initLocation's latitude check still sees 0 and replaces the client
        // on its next call.
        if (bdLocation.getLatitude() == 0 || bdLocation.getLongitude() == 0 || bdLocation.getLatitude() == Double.MIN_VALUE || bdLocation.getLongitude() == Double.MIN_VALUE) {
            Toast.makeText(this, "无法获取到位置信息，请检查网络或定位是否打开", Toast.LENGTH_SHORT).show();
            return;
        }

        // The fix is written into the application-wide location object that requestLocation and
        // initLocation read later.
        MyApplication42.getInstance().getMyLocation().setLongitude(bdLocation.getLongitude());
        MyApplication42.getInstance().getMyLocation().setLatitude(bdLocation.getLatitude());
        MyApplication42.getInstance().getMyLocation().setName("我的位置");
        MyApplication42.getInstance().getMyLocation().setCity(bdLocation.getCity());
        MyApplication42.getInstance().getMyLocation().setAltitude(bdLocation.getAltitude());

        // earthMapOperator is created only by beginningService, called just below, so this moveTo
        // applies only when the operator already exists.
        if (isFirstLocation) {
            viewBinding.locationHint.setVisibility(View.GONE);
            if (earthMapOperator != null) {
                earthMapOperator.moveTo(bdLocation.getLongitude(), bdLocation.getLatitude());
            }

            beginningService();

            isFirstLocation = false;
        }
    }

    /**
     * Sends users who are not logged in to LoginActivity42. Otherwise it reuses a single
     * ZoomPurchaseDialog and shows it unless it is already visible.
     */
    private void showZoomDialog() {
        if (!CacheUtils.isLogin()) {
            startActivity(new Intent(HomeActivity424.this, LoginActivity42.class));
            return;
        }

        if (null == zoomGoumaiDialog) {
            zoomGoumaiDialog = new ZoomPurchaseDialog(this);
        }

        if (zoomGoumaiDialog.isShowing()) return;
        zoomGoumaiDialog.show();

    }


    /**
     * Creates and starts the server once. If start throws, a toast is shown but mWorldServer stays
     * set, so beginningService still loads its URL and later calls do not create another server.
     */
    private void startWebServer() {
        if (mWorldServer == null) {
            mWorldServer = new WorldMapServer();
            try {
                mWorldServer.start(30000);
            } catch (IOException e) {
                e.printStackTrace();
                ToastHelper.show(this, "地球服务启动失败，请重启App");
            }
        }
    }


    /**
     * Releases the location client, the local server, the web view and any visible purchase dialog
     * after the base class has run its own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (mWorldServer != null) {
            mWorldServer.stop();
            mWorldServer = null;
        }
        if (mAgentWeb != null) {
            mAgentWeb.destroy();
            mAgentWeb = null;
        }

        if (zoomGoumaiDialog != null && zoomGoumaiDialog.isShowing()) {
            zoomGoumaiDialog.dismiss();
        }
    }


    /**
     * EventBus calls this on the main thread for each RefreshPositionEvent. It only restarts
     * location when no valid fix is stored yet, because of initLocation's early return, and any
     * exception is printed instead of reaching the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshPositionEvent messageEvent) {
        try {
            initLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here: the server must be started to supply getServerUrl, and loadUrl must have
     * assigned mAgentWeb before EarthMapOperator is built from it.
     */
    public void beginningService() {
        startWebServer();
        if (mWorldServer != null) {
            loadUrl(mWorldServer.getServerUrl());
            earthMapOperator = new EarthMapOperator(mAgentWeb);
        }
    }

    /**
     * With a stored non-zero latitude and a built operator, the map moves to the stored point
     * without waiting for a new fix. In every other case initLocation is called, which returns at
     * once if a client exists and a fix is stored.
     */
    public void requestLocation() {
        if (MyApplication42.getInstance().getMyLocation() != null && MyApplication42.getInstance().getMyLocation().getLatitude() != 0) {
            if (earthMapOperator != null) {
                earthMapOperator.moveTo(MyApplication42.getInstance().getMyLocation().getLongitude(), MyApplication42.getInstance().getMyLocation().getLatitude());
            } else {
                initLocation();
            }
        } else {
            initLocation();
        }
    }


    /**
     * Runs on the UI thread with the lookup result. It opens BaiduStreetViewActivity42 for the
     * point when a street panorama exists, and otherwise shows a toast that none is available.
     */
    private void panoramaInclude(boolean panoramaInclude, double lat, double lon) {
        if (panoramaInclude) {
            BaiduStreetViewActivity42.startMe(this, lat, lon);
        } else {
            ToastHelper.show(this, "暂无街景数据");
        }
    }

    /**
     * Inside the isChina bounding box, for example lat 39.9 and lon 116.4, the panorama lookup
     * runs on the network executor. Outside it, for example lon -74, which is below 73.66, a web
     * page from MapUtils.getStreetViewUrl opens instead.
     */
    private void panoramaLook(final double lat, final double lon) {

        if (isChina(lat, lon)) {
            AppExecutors.runNetworkIO(() -> fetchPanoramaInfo(lon, lat));
        } else {
            WebActivity42.startMe(HomeActivity424.this, MapUtils.getStreetViewUrl(lat, lon, null), "");
        }
    }

    /**
     * Latitude is tested against 3.86 to 53.55 and longitude against 73.66 to 135.05, both
     * inclusive.
     */
    private boolean isChina(double lat, double lon) {
        // 纬度3.86~53.55,经度73.66~135.05
        return (lat >= 3.86 && lat <= 53.55 && lon >= 73.66 && lon <= 135.05);
    }

    /**
     * Wraps panoramaLook so that an exception while starting either path is printed rather than
     * thrown to the caller.
     */
    private void requestPanorama(final double lat, final double lon) {
        try {
            panoramaLook(lat, lon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取全景信息
     */
    private void fetchPanoramaInfo(double lon, double lat) {
        // The lookup blocks, which is why panoramaLook runs this method on the network executor
        // rather than the UI thread.
        final BaiduPanoData panoData = PanoramaRequest.getInstance(this).getPanoramaInfoByLatLon(lon, lat);
        if (panoData.hasStreetPano()) {
            LogHelper.debug("有街景 = " + panoData);
        } else {
            LogHelper.debug("无街景");
        }
        // The result goes back to the UI thread because panoramaInclude either starts an activity
        // or shows a toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                panoramaInclude(panoData.hasStreetPano(), lat, lon);
            }
        });
    }
}
