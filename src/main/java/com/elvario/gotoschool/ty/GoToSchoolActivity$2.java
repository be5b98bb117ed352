package com.elvario.gotoschool.ty;

import com.selrovan.usersdk.Account;
import com.yyh.sdk.AccountCallback;

/**
 * Account callback whose logout and account-switch events are both ignored.
 */
class GoToSchoolActivity$2 implements AccountCallback {
    final GoToSchoolActivity this$0;

    GoToSchoolActivity$2(GoToSchoolActivity this$0) {
        this.this$0 = this$0;
    }

    public void onLogout() {
    }

    public void onSwitchAccount(Account paramAccount1, Account paramAccount2) {
    }
}
