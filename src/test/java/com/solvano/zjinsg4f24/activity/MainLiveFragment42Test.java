/*
 * Robolectric tests for the live tab of the main screen. One test starts a local backend on port
 * 18090 that answers from a stub JSON file, and teardown stops it. The other tests run without it,
 * so the list request fails. The list tests open the tab, wait for the fragment's loading dialog
 * to clear, then check the rows, taps and failure toast. The web tab tests drive the fragment's
 * WebView through its panorama dialog and its WebViewClient.
 */
package com.solvano.zjinsg4f24.activity;

import static com.solvano.zjinsg4f24.activity.AppRule.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.backend.LiveServer;
import com.solvano.zjinsg4f24.dialog.DialogPanorama;
import com.solvano.zjinsg4f24.dialog.DialogVipHint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainLiveFragment42Test {

    private LiveServer backend;
    private MainActivity42 activity;

    @After
    public void stopBackend() {
        // Only the first test starts a backend, so teardown stops one only if a test created it.
        if (backend != null) {
            backend.stop();
        }
    }

    private MainLiveFragment42 openLiveTab() {
        activity = AppRule.startMain();
        activity.viewBinding.tabLive.performClick();
        MainLiveFragment42 live = (MainLiveFragment42) activity.getSupportFragmentManager().findFragmentByTag("f2");
        // The list request is asynchronous; the loading dialog being gone marks that the request
        // has finished.
        AppRule.await(() -> live.loadingDialog.getDialog() == null);
        return live;
    }

    @Test
    public void theBackendsListShowsAndATapPlaysOrAsksForVip() throws Exception {
        // The stub file must yield three entries for the row count checked below.
        backend = new LiveServer(18090, Path.of("stubs/live.json"));
        backend.start(LiveServer.SOCKET_READ_TIMEOUT, true);
        MainLiveFragment42 live = openLiveTab();
        // Without an explicit measure and layout, the RecyclerView creates no child views for the
        // assertions to read.
        live.binding.liveRecyclerView.measure(1000, 1000);
        live.binding.liveRecyclerView.layout(0, 0, 1000, 1000);
        assertEquals(3, live.binding.liveRecyclerView.getChildCount());
        assertEquals("卧龙神树坪熊猫直播", ((TextView) live.binding.liveRecyclerView.getChildAt(0)).getText().toString());

        live.binding.liveRecyclerView.getChildAt(0).performClick();
        assertEquals("卧龙神树坪熊猫直播", open(activity, PlayLiveActivity413.class).getTitle().toString());
        // The third row is locked, so tapping it shows the VIP hint instead of starting playback.
        live.binding.liveRecyclerView.getChildAt(2).performClick();
        assertTrue(AppRule.dialog(activity.getSupportFragmentManager(), DialogVipHint.class).getDialog().isShowing());
    }

    @Test
    public void aFailingBackendGivesNoDataToast() {
        openLiveTab();
        // With nothing listening on the backend port the request fails, and the tab shows the
        // no-data toast.
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingBeforeTheListArrivesIsNoCrash() throws InterruptedException {
        // The screen is destroyed while the request is still waiting; passing means the late reply
        // causes no crash.
        AppRule.whileNetworkWaits(() -> {
            AppRule.startMain().viewBinding.tabLive.performClick();
            AppRule.launched.pause().stop().destroy();
        });
    }

    @Test
    public void theWebTabLoadsTheLivePageToursAndConsumesBaidumapLinks() {
        MainLiveFragment42 live = openLiveTab();
        live.binding.webTab.performClick();
        WebView web = (WebView) live.binding.webContainer.getChildAt(0);
        // The web tab loads the fragment's own url field first.
        assertEquals(live.url, shadowOf(web).getLastLoadedUrl());

        String[] tours = {"http://world.ipanda.com/vtour/mobile/tour_m_out.html", "http://world.ipanda.com/vtour/mobile/tour_m_DJYoutside.html",
                "https://world.ipanda.com/vtour/tour_SHSHPoutside.html", "https://world.ipanda.com/vtour/tour_BFX.html",
                "https://world.ipanda.com/vtour/tour_HTPoutside.html"};
        // Item i of the panorama dialog must load tours[i], so the array order has to match the
        // dialog's item order.
        for (int i = 0; i < tours.length; i++) {
            live.binding.panoramaButton.performClick();
            AlertDialog dialog = (AlertDialog) AppRule.dialog(live.getChildFragmentManager(), DialogPanorama.class).getDialog();
            shadowOf(dialog).clickOnItem(i);
            assertEquals(tours[i], shadowOf(web).getLastLoadedUrl());
        }

        // A minimal main-frame GET request for a baidumap: link, which is enough for the client to
        // decide on.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("baidumap://map/direction");
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
        // The client returns true, consuming the link, and the WebView stays on the live page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request));
        assertEquals(live.url, shadowOf(web).getLastLoadedUrl());
    }
}
