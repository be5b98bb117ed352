/*
 * Game's listener for logout, and for switching from one account to another.
 */
package com.yyh.sdk;

import com.selrovan.usersdk.Account;

public interface AccountCallback {
    void onLogout();

    void onSwitchAccount(Account oldAccount, Account newAccount);
}
