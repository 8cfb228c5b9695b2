/*
 * Shows the account area and links to the agreement pages and the magnetic screen. While nobody is
 * signed in, the name label doubles as the login button.
 */
package com.solvano.zjinsg4f24.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jinzeshun.tywxdt.R;
import com.solvano.zjinsg4f24.databinding.ActivityMineBinding;
import com.solvano.zjinsg4f24.net.CacheUtils;

/**
 * 我的: the signed-in user or the login entry, the agreement pages and the electromagnetic detector.
 */
public class MyMineActivity42 extends BaseActivity42<ActivityMineBinding> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_mine;
    }

    @Override
    public void initView() {
        setTitleText("我的");
        viewBinding.tvUserName.setOnClickListener(v -> {
            // Once signed in, tapping the name does nothing.
            if (!CacheUtils.isLogin()) {
                startActivity(new Intent(this, LoginActivity42.class));
            }
        });
        viewBinding.btnAgreement.setOnClickListener(v -> HttpPrivacy2Activity42.startIntent(this, HttpPrivacy2Activity42.USER_AGREEMENT));
        viewBinding.btnPrivacy.setOnClickListener(v -> HttpPrivacy2Activity42.startIntent(this, HttpPrivacy2Activity42.PROTOCOL));
        viewBinding.btnMagnetic.setOnClickListener(v -> startActivity(new Intent(this, MagneticActivity42.class)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume rather than initView, so coming back from a successful login shows the
        // saved name at once.
        viewBinding.tvUserName.setText(CacheUtils.isLogin() ? CacheUtils.getUserPassword().getUserName() : "点击登录");
    }
}
