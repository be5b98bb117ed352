package com.selrovan.usersdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;

import com.yyh.sdk.LoginCallback;

public class YYHLoginActivity extends YYHFragmentActivity
  implements YYHFragmentActivity.HttpHanlderCallback
{
  private YYHLoginFragment loginFragment;
  private YYHRegistFragment registFragment;
  private YYHRetrieveFragment retrieveFragment;
  private int currentTab = 1;
  private FragmentManager fragmentManager;
  private LoginPagerAdapter loginPagerAdapter;
  private int loginType;
  LoginCallback loginCallback;

  protected native void onCreate(Bundle savedInstanceState);

  @Override
  public native void handleSuccessMessage(Message paramMessage);

  public void handleErrorMessage(Message msg)
  {
    LogUtils.e("YYHLoaginActivity", "handleErrorMessage...");
    reportLoginError(new ErrorMsg("登录失败"));
    switch (((HttpManager.QueuedRequest)msg.obj).requestId)
    {
    case 257:
      exitLogin();
    }
  }

  public void onBackPressed()
  {
    if (this.currentTab != 1)
      exitLogin();
  }

  public native void startLogin();

  final native void exitLogin();

  static native void showLoginFragment(YYHLoginActivity activity);

  static native void showRegistFragment(YYHLoginActivity activity);

  static void cancelLogin(YYHLoginActivity activity)
  {
    if (activity.loginCallback != null)
      activity.loginCallback.onLoginCancel();
    AccountManager.setCurrentUser(null);
    activity.finish();
  }

  static native void showRetrieveFragment(YYHLoginActivity activity);

  private void reportLoginError(ErrorMsg error)
  {
    if (this.loginCallback != null)
      this.loginCallback.onLoginError(this.mActivity, error);
    AccountManager.setCurrentUser(null);
  }

  final void onLoginSucceeded(Account account)
  {
    AccountManager.setCurrentUser(account);

    GlobalUtils.showTopTip(this.mActivity, account);

    LogSender.getInstance(this.mActivity).reportLogin();

    LogSender.getInstance(this.mActivity).reportLoginDone();
    if (this.loginCallback != null) {
      this.loginCallback.onLoginSuccess(this.mActivity, account);

      YYHLogUtils.recordLoginLog(this.mActivity);
    }
    finish();
  }

  public static void launch(Activity activity, int orientation)
  {
    Intent i = new Intent(activity, YYHLoginActivity.class);
    i.putExtra("orientation", orientation);
    activity.startActivity(i);
  }
}
