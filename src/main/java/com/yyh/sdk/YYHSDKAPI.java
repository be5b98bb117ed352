package com.yyh.sdk;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selrovan.usersdk.AccountManager;
import com.selrovan.usersdk.PrefUtil;
import com.selrovan.usersdk.ResUtils;
import com.selrovan.usersdk.YYHLogUtils;
import com.selrovan.usersdk.YYHLoginActivity;

/**
 * The account and pay SDK's public front: the game sets it up, signs the player in, shows the
 * account toolbar and pays through it.
 */
public class YYHSDKAPI {
    public static CPInfo cpInfo;

    public static int sdkType;

    private static ImageView toolbar;

    public static void init(Activity activity, CPInfo info) {
        cpInfo = info;
        ResUtils.setPkgName(activity.getPackageName());
        PrefUtil.init(activity.getApplicationContext());
        AccountManager.setCurrentActivity(activity);
        YYHLogUtils.recordInitLog(activity);
        YYHLogUtils.sendLogServer(activity);
    }

    public static void setAccountCallback(AccountCallback callback) {
        AccountManager.setAccountCallback(callback);
    }

    public static void login(Activity activity, LoginCallback callback) {
        AccountManager.setLoginCallback(callback);
        YYHLoginActivity.launch(activity, cpInfo.orientation);
    }

    /** A small button floating over the game's activity; a tap opens the account center. */
    public static void showToolbar(boolean show) {
        final Activity activity = AccountManager.getCurrentActivity();
        if (toolbar != null) {
            ((ViewGroup) toolbar.getParent()).removeView(toolbar);
            toolbar = null;
        }
        if (show) {
            toolbar = new ImageView(activity);
            toolbar.setImageResource(ResUtils.getDrawable("yyh_toolbar"));
            toolbar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    activity.startActivity(new Intent().setClassName(activity, "com.selrovan.usersdk.YYHAccountCenterActivity"));
                }
            });
            ((ViewGroup) activity.getWindow().getDecorView()).addView(toolbar,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        }
    }

    public static void startPay(Activity activity, PayParams params, PayResultCallback callback) {
    }
}
