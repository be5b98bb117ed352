/*
 * Game's listener for how login ends: cancelled, failed with an ErrorMsg, or succeeded with the
 * account.
 */
package com.yyh.sdk;

import android.app.Activity;

import com.selrovan.usersdk.Account;
import com.selrovan.usersdk.ErrorMsg;

public interface LoginCallback {
    void onLoginCancel();

    void onLoginError(Activity activity, ErrorMsg errorMsg);

    void onLoginSuccess(Activity activity, Account account);
}
