// Stand-in for the account sign-in service (not rebuilt here): any non-empty user name and
// password sign in.
package com.signin;

public class SignInService {

    public static boolean signIn(String userName, String password) {
        return userName != null && !userName.isEmpty() && password != null && !password.isEmpty();
    }
}
