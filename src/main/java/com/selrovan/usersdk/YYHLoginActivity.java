/*
 * Hosts the login flow in one container. On start it tries a quick login with the first saved
 * account's ticket, as request 257, and shows the login form when there is no ticket. The login,
 * registration and retrieval fragments replace each other through showFragment, which records
 * currentTab as 1, 2 or 3. Every success, whether from the ticket, the form or registration, ends
 * in onLoginSucceeded, which stores the account, sends reports, calls the LoginCallback and
 * finishes. Errors are reported through the same callback and clear the current user, and the
 * close button cancels the login.
 */
package com.selrovan.usersdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.yyh.sdk.LoginCallback;

import java.util.List;

public class YYHLoginActivity extends YYHFragmentActivity
  implements YYHFragmentActivity.HttpHanlderCallback
{
  private YYHLoginFragment loginFragment;
  private YYHRegistFragment registFragment;
  private YYHRetrieveFragment retrieveFragment;
  /**
   * 1 is the login form, 2 registration, 3 retrieval; it is set only by showFragment.
   */
  private int currentTab = 1;
  private FragmentManager fragmentManager;
  private LoginPagerAdapter loginPagerAdapter;
  private int orientation;
  LoginCallback loginCallback;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The default is 0 when the extra is missing; the value is passed on to each form fragment.
    this.orientation = getIntent().getIntExtra("orientation", 0);
    GlobalUtils.setScreenOrientation(this, this.orientation);
    setContentView(ResUtils.getLayout("yyh_activity_login"));
    findViewById(ResUtils.getId("yyh_login_close")).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        cancelLogin(YYHLoginActivity.this);
      }
    });
    initHttpHandler(this);
    // It may be null; every use below checks for that.
    this.loginCallback = AccountManager.getLoginCallback();
    this.fragmentManager = getSupportFragmentManager();
    // Must follow initHttpHandler and the fragmentManager assignment, because startLogin uses
    // both.
    startLogin();
  }

  // The answer to the quick login with the saved ticket
  @Override
  public void handleSuccessMessage(Message msg)
  {
    HttpManager.QueuedRequest request = (HttpManager.QueuedRequest)msg.obj;
    // Only the ticket login is sent through the activity's handler, so any reply here belongs to
    // it.
    if (request.isOk()) {
      onLoginSucceeded(Account.fromJson(request.getData()));
    } else {
      reportLoginError(new ErrorMsg(request.getMsg()));
      // After a rejected ticket the form is shown, so the user can sign in by hand.
      exitLogin();
    }
  }

  public void handleErrorMessage(Message msg)
  {
    LogUtils.e("YYHLoaginActivity", "handleErrorMessage...");
    // Every transport error is reported, but only the ticket login, 257, falls back to the form.
    reportLoginError(new ErrorMsg("登录失败"));
    switch (((HttpManager.QueuedRequest)msg.obj).requestId)
    {
    case 257:
      exitLogin();
    }
  }

  public void onBackPressed()
  {
    // Back does nothing on the login form; on registration or retrieval it returns to the form, so
    // only the close button leaves the activity.
    if (this.currentTab != 1)
      exitLogin();
  }

  // The newest saved account signs in by its ticket; without one the form shows
  public void startLogin()
  {
    List<Account> accounts = AccountManager.getSavedAccounts();
    // An empty list, or a null or empty ticket on the first account, goes straight to the form.
    if (accounts.isEmpty() || TextUtils.isEmpty(accounts.get(0).ticket)) {
      showLoginFragment(this);
      return;
    }
    Account account = accounts.get(0);
    // The login dialog is closed by dispatchMessage when the answer arrives.
    showLoginDialog(account.userName + " 登录中...");
    this.mHttpService.loginByTicket(this.mHttpHandler, 257, account.ticket);
  }

  // Back to the login form, from the other forms or from a failed quick login
  final void exitLogin()
  {
    showLoginFragment(this);
  }

  private void showFragment(Fragment fragment, int tab)
  {
    // replace drops the form that was shown before; the commit is carried out by the manager after
    // this call returns.
    this.fragmentManager.beginTransaction().replace(ResUtils.getId("yyh_login_container"), fragment).commit();
    this.currentTab = tab;
  }

  static void showLoginFragment(final YYHLoginActivity activity)
  {
    // A new fragment is made on each call, and its listener is set before the transaction, because
    // YYHLoginFragment.onCreate throws when the listener is missing.
    activity.loginFragment = YYHLoginFragment.newInstance(activity.orientation);
    activity.loginFragment.setOnLoginFragmentListener(new LoginFragmentListener() {
      public void onLoginSucceeded(Account account) {
        activity.onLoginSucceeded(account);
      }

      public void onRegist() {
        showRegistFragment(activity);
      }

      public void onRetrieve() {
        showRetrieveFragment(activity);
      }
    });
    activity.showFragment(activity.loginFragment, 1);
  }

  static void showRegistFragment(final YYHLoginActivity activity)
  {
    // A new fragment is made on each call, and its listener is set before the transaction is
    // committed.
    activity.registFragment = YYHRegistFragment.newInstance(activity.orientation);
    activity.registFragment.setOnRegistFragmentListener(new RegistFragmentListener() {
      public void onRegistSucceeded(Account account) {
        activity.onLoginSucceeded(account);
      }

      public void onBack() {
        activity.exitLogin();
      }
    });
    activity.showFragment(activity.registFragment, 2);
  }

  static void cancelLogin(YYHLoginActivity activity)
  {
    if (activity.loginCallback != null)
      activity.loginCallback.onLoginCancel();
    AccountManager.setCurrentUser(null);
    activity.finish();
  }

  static void showRetrieveFragment(final YYHLoginActivity activity)
  {
    // A new fragment is made on each call; its only way out is back to the login form.
    activity.retrieveFragment = YYHRetrieveFragment.newInstance(activity.orientation);
    activity.retrieveFragment.setOnRetrieveFragmentListener(new RetrieveFragmentListener() {
      public void onBack() {
        activity.exitLogin();
      }
    });
    activity.showFragment(activity.retrieveFragment, 3);
  }

  private void reportLoginError(ErrorMsg error)
  {
    // The callback gets the error first, then the current user is cleared.
    if (this.loginCallback != null)
      this.loginCallback.onLoginError(this.mActivity, error);
    AccountManager.setCurrentUser(null);
  }

  final void onLoginSucceeded(Account account)
  {
    // The account is stored before the callback runs, so the callback already sees it as the
    // current user.
    AccountManager.setCurrentUser(account);

    GlobalUtils.showTopTip(this.mActivity, account);

    LogSender.getInstance(this.mActivity).reportLogin();

    LogSender.getInstance(this.mActivity).reportLoginDone();
    if (this.loginCallback != null) {
      this.loginCallback.onLoginSuccess(this.mActivity, account);

      // The login log is recorded only when a callback exists.
      YYHLogUtils.recordLoginLog(this.mActivity);
    }
    // The activity finishes whether or not a callback was set.
    finish();
  }

  public static void launch(Activity activity, int orientation)
  {
    Intent i = new Intent(activity, YYHLoginActivity.class);
    // Read in onCreate, where 0 is used if it is absent.
    i.putExtra("orientation", orientation);
    activity.startActivity(i);
  }
}
