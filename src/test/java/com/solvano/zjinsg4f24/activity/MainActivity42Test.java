/*
 * Robolectric tests for the main screen's start-up, its three-tab pager and the screens reached
 * from it. These include the exit confirmation, the account page with login, the agreement and
 * privacy pages, the magnetic detector, the globe and the address search. Most tests start through
 * AppRule.startMain and follow each started activity with AppRule.open or AppRule.next. Fragments
 * in the pager are found by the "f" plus position tags that ViewPager2's FragmentStateAdapter
 * assigns.
 */
package com.solvano.zjinsg4f24.activity;

import static com.solvano.zjinsg4f24.activity.AppRule.open;
import static com.solvano.zjinsg4f24.activity.AppRule.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Address;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.baidu.location.LocationClient;
import com.solvano.zjinsg4f24.dialog.DialogExit272;
import com.solvano.zjinsg4f24.net.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivity42Test {

    @Test
    public void startShowsTheCompassPageOnceLoadingIsDismissed() {
        // The activity is built directly, not through AppRule.startMain, so the loading dialog and
        // the hidden pager can be seen before the clock moves.
        MainActivity42 activity = Robolectric.buildActivity(MainActivity42.class).setup().get();
        assertTrue(activity.circleDialog.getDialog().isShowing());
        assertEquals(View.INVISIBLE, activity.viewBinding.viewPager.getVisibility());

        // One second of main looper time is enough for the loading dialog to be dismissed and the
        // pager to be shown.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertNull(activity.circleDialog.getDialog());
        assertEquals(View.VISIBLE, activity.viewBinding.viewPager.getVisibility());
        // The pager opens on position 1, the compass page, and that fragment is resumed.
        assertEquals(1, activity.viewBinding.viewPager.getCurrentItem());
        assertTrue(activity.luoPFragment424.isResumed());
        // Once loading ends, exactly one view has been added to the ad container.
        assertEquals(1, activity.viewBinding.adContainer.getChildCount());
    }

    @Test
    public void tabsSwitchPagesIndicatorsAndButtonsAndTheCompassTabAsksForLocation() {
        MainActivity42 activity = startMain();
        activity.viewBinding.tabLive.performClick();
        assertEquals(2, activity.viewBinding.viewPager.getCurrentItem());
        // "f2" is the pager's tag for position 2; the test waits for its loading dialog to clear
        // before checking the indicators.
        MainLiveFragment42 live = (MainLiveFragment42) activity.getSupportFragmentManager().findFragmentByTag("f2");
        AppRule.await(() -> live.loadingDialog.getDialog() == null);
        assertEquals(View.VISIBLE, activity.viewBinding.indicatorLive.getVisibility());
        assertEquals(View.INVISIBLE, activity.viewBinding.indicatorLuoP.getVisibility());
        // On the live and main tabs the mine and home buttons are hidden entirely, not just made
        // invisible.
        assertEquals(View.GONE, activity.viewBinding.btnMine.getVisibility());
        assertEquals(View.GONE, activity.viewBinding.btnHome.getVisibility());
        activity.viewBinding.tabMain.performClick();
        assertEquals(0, activity.viewBinding.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.viewBinding.indicatorMain.getVisibility());

        activity.viewBinding.tabLuoP.performClick();
        assertEquals(1, activity.viewBinding.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.viewBinding.btnMine.getVisibility());
        assertEquals(View.VISIBLE, activity.viewBinding.btnHome.getVisibility());
        // Location is not granted in this test, so selecting the compass tab has to request
        // exactly the AppRule.LOCATION permissions.
        assertEquals(Arrays.asList(AppRule.LOCATION), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void afterRecreationTheCompassTabLocatesOnTheShownPage() {
        AppRule.grantLocation();
        startMain();
        // Recreation builds a new activity; the compass fragment is read from it after the loading
        // delay has passed.
        MainActivity42 activity = AppRule.launched.recreate().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LuoPFragment424 compass = activity.luoPFragment424;
        LocationClient before = compass.locationClient;
        activity.viewBinding.tabLuoP.performClick();
        assertTrue(compass.isAdded());
        // Tapping the compass tab on the recreated screen replaces the location client and starts
        // the new one.
        assertNotSame(before, compass.locationClient);
        assertTrue(compass.locationClient.isStarted());
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity42 activity = startMain();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) AppRule.dialog(activity.getSupportFragmentManager(), DialogExit272.class).getDialog();
        // The looper is idled after each button so the dialog's dismissal and any finish request
        // run before the check.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = (AlertDialog) AppRule.dialog(activity.getSupportFragmentManager(), DialogExit272.class).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void minePageOpensLoginAgreementPrivacyAndDetector() {
        MainActivity42 main = startMain();
        main.viewBinding.btnMine.performClick();
        MyMineActivity42 mine = open(main, MyMineActivity42.class);
        // With no user logged in, the name field shows the login prompt and opens the login screen
        // when tapped.
        assertEquals("点击登录", mine.viewBinding.tvUserName.getText().toString());
        mine.viewBinding.tvUserName.performClick();
        open(mine, LoginActivity42.class);
        mine.viewBinding.btnAgreement.performClick();
        // The agreement page is checked only through the intent's type extra, while the privacy
        // page is opened, and its extra read, from the started activity.
        assertEquals(HttpPrivacy2Activity42.USER_AGREEMENT, AppRule.next(mine).getIntExtra("type", 0));
        mine.viewBinding.btnPrivacy.performClick();
        assertEquals(HttpPrivacy2Activity42.PROTOCOL, open(mine, HttpPrivacy2Activity42.class).getIntent().getIntExtra("type", 0));
        mine.viewBinding.btnMagnetic.performClick();
        open(mine, MagneticActivity42.class);
    }

    @Test
    public void loginRefusesAnEmptyFieldAndKeepsTheUser() {
        MainActivity42 main = startMain();
        main.viewBinding.btnMine.performClick();
        MyMineActivity42 mine = open(main, MyMineActivity42.class);
        mine.viewBinding.tvUserName.performClick();
        LoginActivity42 login = open(mine, LoginActivity42.class);
        // With only the user name filled in, login shows a toast and the screen stays open.
        login.viewBinding.etUserName.setText("zhang");
        login.viewBinding.btnLogin.performClick();
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        login.viewBinding.etPassword.setText("secret");
        login.viewBinding.btnLogin.performClick();
        assertTrue(login.isFinishing());
        assertTrue(CacheUtils.isLogin());
        // A completed login finishes the screen and stores the user name that was entered.
        assertEquals("zhang", CacheUtils.getUserPassword().getUserName());
    }

    @Test
    public void homeButtonOpensTheGlobeOnlyWithPermissions() {
        MainActivity42 activity = startMain();
        activity.viewBinding.btnHome.performClick();
        // Both location permissions are denied through the request code the activity used, so no
        // activity may start.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                AppRule.LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(AppRule.next(activity));

        // Once location is granted, pressing home starts the globe screen at once.
        AppRule.grantLocation();
        activity.viewBinding.btnHome.performClick();
        assertEquals(HomeActivity424.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainTabHasThreeTypedPagesAndSearchesWithTheCurrentType() {
        MainActivity42 activity = startMain();
        activity.viewBinding.tabMain.performClick();
        MainFragment42 main = (MainFragment42) activity.getSupportFragmentManager().findFragmentByTag("f0");
        // The main tab holds three MainDataFragment42 pages whose "type" arguments are 1, 2 and 3
        // in order.
        for (int i = 0; i < 3; i++) {
            Fragment page = main.fragments.get(i);
            assertTrue(page instanceof MainDataFragment42);
            assertEquals(i + 1, page.requireArguments().getInt("type"));
        }
        main.binding.tabThird.performClick();
        assertEquals(View.VISIBLE, main.binding.indicatorThird.getVisibility());
        assertEquals(View.INVISIBLE, main.binding.indicatorFirst.getVisibility());
        main.binding.btnSearch.performClick();
        // After the third tab is selected, search is opened with type 3, the currently selected
        // page's type.
        assertEquals(3, open(activity, AddressLKSearchActivity42.class).getIntent().getIntExtra("type", 0));
    }

    @Test
    public void searchListsGeocoderMatchesAndOpensTheirStreetView() {
        MainActivity42 activity = startMain();
        activity.viewBinding.tabMain.performClick();
        ((MainFragment42) activity.getSupportFragmentManager().findFragmentByTag("f0")).binding.btnSearch.performClick();
        AddressLKSearchActivity42 search = open(activity, AddressLKSearchActivity42.class);
        // Pressing go with an empty query shows a toast and runs no search.
        search.viewBinding.btnGo.performClick();
        assertEquals("请输入地名", ShadowToast.getTextOfLatestToast());

        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "北京市天安门");
        address.setLatitude(39.9087);
        address.setLongitude(116.3975);
        // The shadow geocoder returns this one address, so the list is expected to hold a single
        // row.
        shadowOf(search.geocoder).setFromLocation(Arrays.asList(address));
        search.viewBinding.etQuery.setText("天安门");
        search.viewBinding.btnGo.performClick();
        AppRule.await(() -> search.viewBinding.listView.getCount() == 1);
        shadowOf(search.viewBinding.listView).performItemClick(0);
        BaiduStreetViewActivity42 street = open(search, BaiduStreetViewActivity42.class);
        // The street view screen takes its title from the chosen address's first line.
        assertEquals("北京市天安门", street.getTitle().toString());
        assertNotNull(street.viewBinding.panoramaView.getText());
    }
}
