/*
 * Collects a user name and password and checks them through SignInService. On success it stores
 * only the user name, which CacheUtils later reads as the logged-in state.
 */
package com.solvano.zjinsg4f24.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.jinzeshun.tywxdt.R;
import com.signin.SignInService;
import com.solvano.zjinsg4f24.databinding.ActivityLoginBinding;
import com.solvano.zjinsg4f24.net.CacheUtils;

/**
 * 登录: signs in through the sign-in service and keeps the user.
 */
public class LoginActivity42 extends BaseActivity42<ActivityLoginBinding> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        setTitleText("登录");
        viewBinding.btnLogin.setOnClickListener(v -> {
            // The name is trimmed, but the password is taken exactly as typed, spaces included.
            String userName = viewBinding.etUserName.getText().toString().trim();
            String password = viewBinding.etPassword.getText().toString();
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
            } else if (SignInService.signIn(userName, password)) {
                // Finishing returns to the screen that opened this one; MyMineActivity42 reads the
                // saved name in its onResume.
                CacheUtils.saveUser(userName);
                finish();
            } else {
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
