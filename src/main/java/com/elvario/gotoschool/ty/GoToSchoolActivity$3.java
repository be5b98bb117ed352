package com.elvario.gotoschool.ty;

import android.app.Activity;

import com.selrovan.usersdk.Account;
import com.selrovan.usersdk.ErrorMsg;
import com.yyh.sdk.LoginCallback;
import com.yyh.sdk.YYHSDKAPI;

class GoToSchoolActivity$3 implements LoginCallback {
    final GoToSchoolActivity this$0;

    GoToSchoolActivity$3(GoToSchoolActivity this$0) {
        this.this$0 = this$0;
    }

    public void onLoginCancel() {
    }

    public void onLoginError(Activity paramActivity, ErrorMsg paramErrorMsg) {
    }

    /**
     * Only a successful login has an effect, showing the toolbar; cancel and error do nothing.
     */
    public void onLoginSuccess(Activity paramActivity, Account paramAccount) {
        YYHSDKAPI.showToolbar(true);
    }
}
