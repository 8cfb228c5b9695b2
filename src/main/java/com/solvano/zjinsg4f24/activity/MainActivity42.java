/*
 * Hosts the app's main screen: three pages in a ViewPager2 with swiping disabled, switched only by
 * three top tab buttons that also toggle indicators and two extra buttons. The map engine is set
 * up before super.onCreate. initView then builds the pages, reuses a restored page-1 fragment
 * after recreation, records a first-use time, and hides the pager behind a loading dialog for one
 * second. Pressing back opens an exit dialog instead of leaving directly, and each resume calls
 * the ad control to show an ad in its container.
 */
package com.solvano.zjinsg4f24.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import lib.base.core.dialog.ActivityDialog;
import ui.dialog.loading.LoadingDialog;
import common.map.app.utils.MapUtils;
import common.map.app.utils.PermissionHelper;

import com.baidu.lbsapi.BMapManager;
import com.jinzeshun.tywxdt.R;
import com.mylhyl.circledialog.BaseCircleDialog;
import com.solvano.zjinsg4f24.MyApplication42;
import com.solvano.zjinsg4f24.databinding.ActivityMains323Binding;
import com.solvano.zjinsg4f24.dialog.DialogExit272;
import com.solvano.zjinsg4f24.dialog.DialogLogHintNew;
import com.solvano.zjinsg4f24.dialog.DialogVipHint;
import com.solvano.zjinsg4f24.net.CacheUtils;
import com.solvano.zjinsg4f24.net.util.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MainActivity42 extends BaseActivity42<ActivityMains323Binding> {

        //fragment数组
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Page 1 of the pager, kept in a field so that switching to tab 1 can call its
     * requestLocationIfNeeded.
     */
    public LuoPFragment424 luoPFragment424;
    /**
     * Created lazily by initEngineManager and then kept for the activity's lifetime.
     */
    private BMapManager mBMapManager = null;

    /**
     * The loading dialog shown in initView and dismissed by the delayed handler message.
     */
    public BaseCircleDialog circleDialog;

    /**
     * 退出整个应用
     */
    private void exitActivity(String reason) {
        // Called from the exit dialog's listener; the reason argument does not change what
        // happens.
        this.finish();
    }

    /**
     * 切换顶部标签, 0、1、2 分别对应三个页面
     */
    private void setTag(int tab) {
        // Exactly one indicator is visible for tabs 0 to 2, and any other value hides all three;
        // the mine and home buttons appear only on tab 1 and use GONE so they take no layout space
        // elsewhere.
        viewBinding.indicatorMain.setVisibility(tab == 0 ? View.VISIBLE : View.INVISIBLE);
        viewBinding.indicatorLuoP.setVisibility(tab == 1 ? View.VISIBLE : View.INVISIBLE);
        viewBinding.indicatorLive.setVisibility(tab == 2 ? View.VISIBLE : View.INVISIBLE);
        viewBinding.btnMine.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        viewBinding.btnHome.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);

        // The null check covers calls made before initView has created or restored the page.
        if (tab == 1 && luoPFragment424 != null) {
            luoPFragment424.requestLocationIfNeeded();
        }
    }

    /**
     * Serves the prebuilt fragment list by position rather than creating new fragments.
     */
    public class MyPagerAdapter extends FragmentStateAdapter {
        public List<Fragment> fragments;

        public void setFragments(List<Fragment> fragments) {
            this.fragments = fragments;
        }

        public MyPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            // With no list set, the pager reports zero pages instead of failing.
            return fragments == null ? 0 : fragments.size();
        }
    }

    /**
     * 初始化引擎
     */
    public void initEngineManager(Context context) {
        // The manager is created only once, but init runs on every call; a false result shows a
        // long toast through the application context.
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(context);
        }

            //初始化SDK引擎
        if (!mBMapManager.init(permissionState -> {
                })) {
                //Toast弹窗，显示BMapManager 初始化错误
                Toast.makeText(MyApplication42.getInstance().getApplicationContext(), "BMapManager  " + "初始化错误!", Toast.LENGTH_LONG).show();
            }
    }



    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_mains323;
    }

    @Override
    public boolean isUserADControl() {
        return true;
    }

    @Override
    public void initView() {
        // Page order is fixed: 0 is the main fragment, 1 the fragment held in luoPFragment424, and
        // 2 the live page; the tab handlers and setTag rely on these indexes.
        mFragments.add(MainFragment42.newInstance());

        // After a recreation the pager restores its own pages, so the restored compass page is kept.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("f1");
        // FragmentStateAdapter tags its fragments "f" plus the item id, which defaults to the
        // position, so "f1" finds the page-1 fragment restored by the fragment manager; when there
        // is none, a new one is created.
        luoPFragment424 = restored instanceof LuoPFragment424 ? (LuoPFragment424) restored : LuoPFragment424.newInstance();
        mFragments.add(luoPFragment424);

            // 使用时间，如果等于0，直接记录当前时间
        if ((long) SharePreferenceUtils.get("USE_TIME", 0L) == 0) {
            // Only the first launch writes a timestamp, because later reads return non-zero; the
            // stored value is never overwritten here.
            SharePreferenceUtils.put("USE_TIME", System.currentTimeMillis());
        }

            mFragments.add(MainLiveFragment42.newInstance());// 直播界面


        MyPagerAdapter pagerAdapter = new MyPagerAdapter(this);
        pagerAdapter.setFragments(mFragments);

            //为ViewPager指定adapter
        viewBinding.viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps the other pages alive next to the current one; swiping is off so the
        // tab buttons are the only way to change pages, and the pager opens on page 1.
        viewBinding.viewPager.setOffscreenPageLimit(3);
        viewBinding.viewPager.setUserInputEnabled(false);
        viewBinding.viewPager.setCurrentItem(1);

            //设置加载对话框
        LoadingDialog.Builder builder = new LoadingDialog.Builder();
        builder.setDimAmount(0.5f);
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        builder.setProgressText("加载中...");//显示文字
        builder.setProgressStyle(1);
        // The dialog can't be cancelled or dismissed by an outside touch, so it stays up until the
        // handler below removes it.
        circleDialog = builder.show(getSupportFragmentManager());

            //延迟1秒关闭加载框并显示页面
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Runs on the main looper about 1000 ms after initView and ignores the message
                // content; the pager is made visible whether or not the dialog still exists.
                if (circleDialog != null) {
                    circleDialog.dismiss();
                }
                viewBinding.viewPager.setVisibility(View.VISIBLE);

            }
        }.sendEmptyMessageDelayed(1, 1000);

            // 打开我的页面
        viewBinding.btnMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity42.this, MyMineActivity42.class));
            }
        });

            // 申请权限后打开HomeActivity424
        viewBinding.btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPermiss comes from the base class; when it returns false, the click is dropped
                // before any permission request.
                if (!isPermiss()) {
                    return;
                }

                    //权限判定
                PermissionHelper.request(MainActivity42.this, PermissionHelper.BASIC_PERMISSIONS, MapUtils.LOCATION_TIP, new PermissionHelper.PermissionCallback() {
                    // Only a granted result opens the home screen; a denial leaves the user on
                    // this screen with no message.
                    @Override
                    public void onGranted() {
                        startActivity(new Intent(MainActivity42.this, HomeActivity424.class));
                    }

                    @Override
                    public void onDenied() {

                    }
                });
            }
        });

            // 顶部三个标签按钮
        viewBinding.tabMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab updates the header state first, then jumps to the matching page index
                // without animation.
                setTag(0);
                viewBinding.viewPager.setCurrentItem(0, false);
            }
        });
        viewBinding.tabLuoP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTag(1);
                viewBinding.viewPager.setCurrentItem(1, false);
            }
        });

        viewBinding.tabLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTag(2);
                viewBinding.viewPager.setCurrentItem(2, false);
            }
        });

    }

    /**
     * VIP提示弹窗, 解锁时登录用户打开购买弹窗, 未登录用户先去登录
     */
    public void showVipDialog424(int type) {
        // Only button position "1" reacts: logged-in users get an ActivityDialog, and others get a
        // login prompt whose listener opens the login screen for whatever position it reports.
        DialogVipHint dialogVipHint = DialogVipHint.create("该功能需要解锁\nVIP会员");
        dialogVipHint.setListener(buttonPos -> {
            if (buttonPos.equals("1")) {
                if (CacheUtils.isLogin()) {
                    new ActivityDialog(MainActivity42.this) {
                    }.show();
                } else {
                    DialogLogHintNew dialogLogHintNew = DialogLogHintNew.create();
                    dialogLogHintNew.setListener(pos -> startActivity(new Intent(MainActivity42.this, LoginActivity42.class)));
                    dialogLogHintNew.show(getSupportFragmentManager(), "DialogLogHintNew");
                }
            }
        });
        dialogVipHint.show(getSupportFragmentManager(), "DialogVipHint");
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the activity directly; only the exit dialog's
        // callback finishes it.
        DialogExit272 dialogExit = DialogExit272.newInstance();
        dialogExit.setOnExitListener(reason -> exitActivity(reason));
        dialogExit.show(getSupportFragmentManager(), "DialogExit272");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before the base onCreate, using the application instance as the context for the map
        // engine.
        initEngineManager(MyApplication42.getInstance());
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Called on every resume, so showAd runs again each time the screen returns to the
        // foreground.
        adControl.showAd(viewBinding.adContainer, this);
    }

    public void s234ets() {}

    public void s2et3s() {}

    public void s2ets() {}

    public void s344ets() {}

    public void s34ets() {}

    public void sldfjls() {}
}
