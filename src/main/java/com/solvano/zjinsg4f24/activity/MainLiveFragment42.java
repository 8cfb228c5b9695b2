/*
 * Shows a fragment with two tabs: a native list of live video sources fetched through MapVRAPI,
 * and an embedded web view of a fixed remote page with selectable panorama tours. initView wires
 * the tab and panorama buttons, starts the list fetch through initData, and, when CommonUtils
 * reports the list disabled, hides the list tab and opens the web view at once. The list path runs
 * loadLiveList, whose callback moves to the UI thread and hands results to showLiveList; taps go
 * through openLive, which either asks the host for a VIP dialog or starts playback. The web path
 * builds one AgentWeb lazily in createAgentWeb; its client reruns hideWebLogos on every page start
 * and finish, fetches some resources itself and adds permissive CORS headers, and swallows
 * baidumap links. The agentWeb field stays null until the web view is first shown, so later uses
 * check it first.
 */
package com.solvano.zjinsg4f24.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import ui.dialog.loading.LoadingDialog;
import common.app.core.utils.CommonUtils;
import common.base.core.callback.PanoramaCallback;
import common.base.core.utils.StringUtils;
import common.web.agent.BaseWebClient;
import common.web.agent.BaseWebSettings;

import com.jinzeshun.tywxdt.R;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.PreAgentWeb;
import com.mylhyl.circledialog.BaseCircleDialog;
import com.solvano.zjinsg4f24.adapters.LiveListAdapter;
import com.solvano.zjinsg4f24.databinding.FragmentMainLiveBinding;
import com.solvano.zjinsg4f24.dialog.DialogPanorama;
import com.solvano.zjinsg4f24.net.CacheUtils;
import com.solvano.zjinsg4f24.net.MapVRAPI;
import com.solvano.zjinsg4f24.net.common.vo.VideoSourceVO;
import com.solvano.zjinsg4f24.net.constants.FeatureEnum;
import com.solvano.zjinsg4f24.net.util.PublicUtil;
import com.solvano.zjinsg4f24.net.util.SharePreferenceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainLiveFragment42 extends BaseFragment42<FragmentMainLiveBinding> {
    
    /**
     * Replaced on every loadLiveList call and attached to the recycler only once showLiveList
     * receives a non-empty list.
     */
    public LiveListAdapter adapter;
    /**
     * Start page for the web view; createAgentWeb loads it, and shouldOverrideUrlLoading reloads
     * it the first time a baidumap link is swallowed.
     */
    public String url = "http://world.ipanda.com/live_m.html";
    /**
     * Null until createAgentWeb runs; the panorama handler and onDestroy check for null before
     * touching it.
     */
    public AgentWeb agentWeb;
    /**
     * Kept so a dialog from an earlier load can be dismissed before a new one is shown, and so the
     * async callback can close it.
     */
    public BaseCircleDialog loadingDialog;
    
    public static MainLiveFragment42 newInstance() {
        return new MainLiveFragment42();
    }
    
    public final void initData() {
        loadLiveList();
    }
    
    /**
     * Each function is first defined in the page's global scope through a javascript: load, then
     * called through its own load, in an order that differs from the definitions. Every function
     * takes an indexed element of a class-name lookup, so if the page has no such element the
     * error happens in the page's script, not in Java; the catch only covers Java-side failures
     * such as a missing web view.
     */
    public final void hideWebLogos() {
        try {
            agentWeb.getWebCreator().getWebView().loadUrl("javascript:function hideLogo2() {var adDiv = document.getElementsByClassName('play_over');adDiv[0].style.display='none'}");
            agentWeb.getWebCreator().getWebView().loadUrl("javascript:function hideLogo() {var adDiv = document.getElementsByClassName('Thelabel');adDiv[1].style.display='none'}");
            agentWeb.getWebCreator().getWebView().loadUrl("javascript:function hideLogo3() {var adDiv = document.getElementsByClassName('Thelabel');adDiv[2].style.display='none'}");
            agentWeb.getWebCreator().getWebView().loadUrl("javascript:function hideLogo4() {var adDiv = document.getElementsByClassName('Thelabel tuijian_con01');adDiv[0].style.display='none'}");
            agentWeb.getWebCreator().getWebView().loadUrl("javascript:function hideLogo6() {var adDiv = document.getElementsByClassName('Thelabel tuijian_con01 fir');adDiv[0].style.display='none'}");
            agentWeb.getWebCreator().getWebView().loadUrl("javascript:function hideLogo7() {var adDiv = document.getElementsByClassName('md_bd');adDiv[0].style.display='none'}");
            agentWeb.getWebCreator().getWebView().loadUrl("javascript:function hideLogo8() {var adDiv = document.getElementsByClassName('tuijian_con01_ipandaPhone20180322 Thelabel');adDiv[0].style.display='none'}");
            agentWeb.getUrlLoader().loadUrl("javascript:hideLogo3()");
            agentWeb.getUrlLoader().loadUrl("javascript:hideLogo2()");
            agentWeb.getUrlLoader().loadUrl("javascript:hideLogo()");
            agentWeb.getUrlLoader().loadUrl("javascript:hideLogo4()");
            agentWeb.getUrlLoader().loadUrl("javascript:hideLogo6()");
            agentWeb.getUrlLoader().loadUrl("javascript:hideLogo7()");
            agentWeb.getUrlLoader().loadUrl("javascript:hideLogo8()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A new adapter is built each time, so the click listener always routes to openLive on this
     * fragment.
     */
    public final void loadLiveList() {
        adapter = new LiveListAdapter(requireActivity());
        adapter.setOnItemClickListener(vo -> openLive(vo));
        
        // Dismissing first keeps repeated calls from stacking loading dialogs.
        if (loadingDialog != null) loadingDialog.dismiss();
        LoadingDialog.Builder b = new LoadingDialog.Builder();
        b.setDimAmount(0.5F);
        b.setCanceledOnTouchOutside(true);
        b.setCancelable(true);
        b.setProgressText("加载中...");
        b.setProgressStyle(1);
        loadingDialog = b.show(getChildFragmentManager());
        
        // The callback may arrive after the fragment has left its activity, hence the null check
        // before posting to the UI thread.
        MapVRAPI.getLive(new MapVRAPI.ICallbackStreet() {
            @Override
            public void callback(List<VideoSourceVO> list) {
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // isAdded is rechecked on the UI thread because the fragment can detach
                        // between posting and running; requireActivity below would throw
                        // IllegalStateException if it had.
                        if (!isAdded()) return;
                        if (loadingDialog != null) loadingDialog.dismiss();
                        // A null list gets a toast; an empty list reaches showLiveList and returns
                        // early there, so no toast is shown and the recycler keeps no adapter.
                        if (list != null) {
                            showLiveList(list);
                        } else {
                            Toast.makeText(requireActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
    
    /**
     * Configures the recycler on each call, then attaches the adapter built in loadLiveList before
     * passing it the data.
     */
    public final void showLiveList(List<VideoSourceVO> list) {
        if (list == null || list.isEmpty()) return;
        LinearLayoutManager manager = new LinearLayoutManager(requireActivity());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.liveRecyclerView.setLayoutManager(manager);
        binding.liveRecyclerView.setHasFixedSize(true);
        binding.liveRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is off, so the recycler does not pass scrolls to a scrolling parent.
        binding.liveRecyclerView.setNestedScrollingEnabled(false);
        binding.liveRecyclerView.setAdapter(adapter);
        adapter.setData(list);
    }
    
    /**
     * A VIP dialog is shown only when all three hold: the item is VIP, payment is needed, and the
     * MAP_VR feature is not unlocked. For example isVip true, isNeedPay true, canUse false gives
     * the dialog; any one of them flipped starts playback instead.
     */
    private void openLive(VideoSourceVO vo) {
        boolean needVip = vo.isVip() && CacheUtils.isNeedPay() && !CacheUtils.canUse(FeatureEnum.MAP_VR);
        if (needVip) {
            // Assumes the host is MainActivity42; any other host would throw ClassCastException on
            // this cast.
            MainActivity42 activity = (MainActivity42) getActivity();
            if (activity != null) activity.showVipDialog424(0);
        } else {
            PlayLiveActivity413.startIntent(requireActivity(), vo);
        }
    }
    
    /**
     * Builds the web view only on the first call; the web tab and initView may both call it, and
     * later calls do nothing.
     */
    public final void createAgentWeb() {
        if (agentWeb == null) {
            AgentWeb.CommonBuilder builder = AgentWeb.with(this)
                .setAgentWebParent(binding.webContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator();
            builder.setWebViewClient(new BaseWebClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Running the hide script at both page start and finish gives two chances to
                    // hide elements that may not exist yet when the page starts.
                    hideWebLogos();
                }
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    hideWebLogos();
                }
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    String url = request.getUrl().toString();
                    // Only URLs that are not localhost or asset URLs and that either contain the
                    // domain in this check or pass isProxyUrl are fetched by hand below. For
                    // example a plain script URL on another host that isProxyUrl rejects takes
                    // this branch and is loaded normally.
                    if (url.startsWith("http://localhost") || url.startsWith("file:///android_asset")
                            || (!url.contains("en90.com") && !CommonUtils.isProxyUrl(url))) {
                        // Country pages stop the current load; returning null still leaves the
                        // request to the WebView itself.
                        if (url.contains("world.ipanda.com/country/")) {
                            agentWeb.getUrlLoader().stopLoading();
                            return null;
                        }
                        return super.shouldInterceptRequest(view, request);
                    }
                    // Fetch the resource directly and answer it with permissive CORS headers
                    HttpURLConnection conn = null;
                    try {
                        conn = (HttpURLConnection) new URL(url).openConnection();
                        // Only the connect timeout is set; reading has no timeout here.
                        conn.setConnectTimeout(5000);
                        conn.setRequestMethod("GET");
                        // Any status but 200 falls through to disconnect and return null, so the
                        // WebView then loads the URL itself.
                        if (conn.getResponseCode() == 200) {
                            InputStream in = conn.getInputStream();
                            // Content type is taken from the header in either spelling, and only
                            // as a last resort guessed from the stream's first bytes.
                            String contentType = conn.getHeaderField("Content-Type");
                            if (StringUtils.isEmpty(contentType)) contentType = conn.getHeaderField("content-type");
                            if (StringUtils.isEmpty(contentType)) contentType = URLConnection.guessContentTypeFromStream(in);
                            Map<String, String> headers = new HashMap<String, String>();
                            headers.put("Access-Control-Allow-Origin", "*");
                            headers.put("Access-Control-Allow-Headers", "X-Requested-With");
                            headers.put("Access-Control-Allow-Methods", "POST, GET, OPTIONS, DELETE");
                            headers.put("Access-Control-Allow-Credentials", "true");
                            // The open stream is handed to the WebView to read, so the connection
                            // is not disconnected on this path; the charset is always given as
                            // UTF-8 whatever the server sent.
                            return new WebResourceResponse(contentType, "UTF-8", 200, "ok", headers, in);
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (conn != null) conn.disconnect();
                    return null;
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Links starting with baidumap are always consumed so the WebView never tries
                    // to open them. The isFirstLoad preference persists across launches, so the
                    // start page is reloaded only on the very first such link ever seen.
                    String url = request.getUrl().toString();
                    if (!TextUtils.isEmpty(url) && url.startsWith("baidumap")) {
                        boolean first = (Boolean) SharePreferenceUtils.get("isFirstLoad", true);
                        if (first) {
                            agentWeb.getUrlLoader().loadUrl(MainLiveFragment42.this.url);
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
                    // The base settings are applied first so the explicit values below override
                    // them.
                    super.applyTo(agentWeb.getWebCreator().getWebView());
                    WebSettings ws = getWebSettings();
                    ws.setJavaScriptEnabled(true);
                    ws.setDomStorageEnabled(true);
                    ws.setLoadsImagesAutomatically(true);
                    ws.setBlockNetworkImage(false);
                    ws.setUseWideViewPort(true);
                    ws.setLoadWithOverviewMode(true);
                    // No cache is used, so each load goes to the network.
                    ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    // Replaces the WebView's default user agent so requests identify as a mobile
                    // Safari browser.
                    ws.setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1 Edg/96.0.4664.110");
                }
            });
            PreAgentWeb preAgentWeb = builder.createAgentWeb();
            // ready must run before go, which loads the url field and returns the AgentWeb kept in
            // the field.
            preAgentWeb.ready();
            agentWeb = preAgentWeb.go(url);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the web view only if the web tab was ever opened; otherwise agentWeb is still
        // null.
        if (agentWeb != null) agentWeb.destroy();
    }
    
    @Override
    public void initView() {
        binding.titleText.setText(PublicUtil.getAppName(requireActivity()));
        binding.panoramaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPanorama dialog = DialogPanorama.newInstance();
                dialog.setCallback(new PanoramaCallback() {
                    @Override
                    public void onSelected(String position) {
                        // Positions "1" to "5" each load one tour page; any other value does
                        // nothing. A selection made before the web view exists is dropped, since
                        // agentWeb is still null.
                        if (position.equals("1")) {
                            if (agentWeb != null) agentWeb.getUrlLoader().loadUrl("http://world.ipanda.com/vtour/mobile/tour_m_out.html");
                        } else if (position.equals("2")) {
                            if (agentWeb != null) agentWeb.getUrlLoader().loadUrl("http://world.ipanda.com/vtour/mobile/tour_m_DJYoutside.html");
                        } else if (position.equals("3")) {
                            if (agentWeb != null) agentWeb.getUrlLoader().loadUrl("https://world.ipanda.com/vtour/tour_SHSHPoutside.html");
                        } else if (position.equals("4")) {
                            if (agentWeb != null) agentWeb.getUrlLoader().loadUrl("https://world.ipanda.com/vtour/tour_BFX.html");
                        } else if (position.equals("5")) {
                            if (agentWeb != null) agentWeb.getUrlLoader().loadUrl("https://world.ipanda.com/vtour/tour_HTPoutside.html");
                        }
                    }
                });
                dialog.show(getChildFragmentManager(), "DialogPanorama");
            }
        });
        binding.liveTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the list only hides the web container; the AgentWeb and its page
                // stay alive.
                binding.liveRecyclerView.setVisibility(View.VISIBLE);
                binding.webContainer.setVisibility(View.GONE);
                binding.liveIndicator.setVisibility(View.VISIBLE);
                binding.webIndicator.setVisibility(View.GONE);
                binding.panoramaButton.setVisibility(View.GONE);
                binding.titleText.setVisibility(View.GONE);
            }
        });
        binding.liveTab.setVisibility(CommonUtils.isLiveListEnabled() ? View.VISIBLE : View.GONE);
        binding.webTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.liveRecyclerView.setVisibility(View.GONE);
                binding.webContainer.setVisibility(View.VISIBLE);
                binding.liveIndicator.setVisibility(View.GONE);
                binding.webIndicator.setVisibility(View.VISIBLE);
                binding.panoramaButton.setVisibility(View.VISIBLE);
                // Opening the web tab creates the web view on first use; on later clicks
                // createAgentWeb does nothing.
                createAgentWeb();
                binding.titleText.setVisibility(View.VISIBLE);
            }
        });
        initData();
        // With the list disabled the fragment starts on the web view, matching the web tab's click
        // handler.
        if (!CommonUtils.isLiveListEnabled()) {
            binding.liveRecyclerView.setVisibility(View.GONE);
            binding.webContainer.setVisibility(View.VISIBLE);
            binding.liveIndicator.setVisibility(View.GONE);
            binding.webIndicator.setVisibility(View.VISIBLE);
            binding.panoramaButton.setVisibility(View.VISIBLE);
            binding.titleText.setVisibility(View.VISIBLE);
            createAgentWeb();
        }
    }
    
    @Override
    public int getLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        return R.layout.fragment_main_live;
    }
}
