/*
 * Login state lives in the settings as a saved user name. Paid access is asked of PayService by
 * feature name.
 */
package com.solvano.zjinsg4f24.net;

import android.text.TextUtils;

import com.pay.PayService;
import com.solvano.zjinsg4f24.net.constants.FeatureEnum;
import com.solvano.zjinsg4f24.net.util.SharePreferenceUtils;

/**
 * The signed-in user and the paid features.
 */
public class CacheUtils {

    private static final String USER_NAME = "USER_NAME";

    public static boolean isLogin() {
        // The empty default means that a user who never signed in reads as logged out.
        return !TextUtils.isEmpty(getUserPassword().getUserName());
    }

    public static UserPassword getUserPassword() {
        // Built fresh from the settings on each call, so it reflects the latest saveUser.
        return new UserPassword((String) SharePreferenceUtils.get(USER_NAME, ""));
    }

    public static void saveUser(String userName) {
        SharePreferenceUtils.put(USER_NAME, userName);
    }

    /**
     * The app sells its features: the pay checks are always on.
     */
    public static boolean isNeedPay() {
        return true;
    }

    public static boolean canUse(FeatureEnum feature) {
        // The enum constant's name is the key, for example MAP_VR.
        return PayService.isPaid(feature.name());
    }

    public static class UserPassword {
        private final String userName;

        public UserPassword(String userName) {
            this.userName = userName;
        }

        public String getUserName() {
            return userName;
        }
    }
}
