/*
 * Static entry points that share their state through static fields. init stores the game's keys
 * and readies resources, preferences, logging and device data. It also sets up statistics and the
 * crash handler, once per application. login and startPay read what init stored, and the toolbar
 * attaches to the activity that init made current in AccountManager.
 */
package com.yyh.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentenix.SdkContext;
import com.fentenix.config.ClientInfo;
import com.fentenix.config.ProxyConfig;
import com.fentenix.config.ServerConfig;
import com.fentenix.crash.CrashHandler;
import com.fentenix.device.DeviceInfo;
import com.fentenix.http.HttpRequester;
import com.fentenix.interfaces.authentactor.AccountBean;
import com.fentenix.interfaces.network.protocol.request.BegSessionPayReq;
import com.fentenix.interfaces.network.protocol.response.BegSessionPayRsp;
import com.fentenix.interfaces.network.protocol.schemas.Order_Schema;
import com.fentenix.stats.Statistics;
import com.selrovan.usersdk.Account;
import com.selrovan.usersdk.AccountManager;
import com.selrovan.usersdk.PrefUtil;
import com.selrovan.usersdk.ResUtils;
import com.selrovan.usersdk.YYHLogUtils;
import com.selrovan.usersdk.YYHLoginActivity;

import org.json.JSONObject;

import java.util.Hashtable;

/**
 * The account and pay SDK's public front: the game sets it up, signs the player in, shows the
 * account toolbar and pays through it.
 */
public class YYHSDKAPI {
    /**
     * Set by init. login reads orientation and startPay reads loginId, so init must come first.
     */
    public static CPInfo cpInfo;

    public static int sdkType;

    /**
     * The button now on screen, or null; showToolbar removes it before it adds a new one.
     */
    private static ImageView toolbar;

    /** The billing server's base URL; the launcher and tests set it. */
    public static String payServer;

    /** The application (one a process) whose statistics and crash handler are started. */
    private static Context started;

    public static void init(Activity activity, CPInfo info) {
        cpInfo = info;
        ResUtils.setPkgName(activity.getPackageName());
        // Preferences open here, so LoginRecord and the other PrefUtil readers fail if called
        // before this point.
        PrefUtil.init(activity.getApplicationContext());
        AccountManager.setCurrentActivity(activity);
        YYHLogUtils.recordInitLog(activity);
        YYHLogUtils.sendLogServer(activity);
        SdkContext.getInstance().setContext(activity);
        DeviceInfo.init(activity);
        // Compared by reference: a second init from another activity of the same app skips the
        // statistics and crash-handler setup, while a new application context runs it again.
        if (started != activity.getApplicationContext()) {
            started = activity.getApplicationContext();
            Statistics.init(activity, new ClientInfo(info.appid, "1.0", activity.getPackageName(), SdkContext.getInstance().getDeviceIdentifier(), "", 10000), new ServerConfig(), new ProxyConfig());
            CrashHandler.getInstance().setContext(started);
            CrashHandler.getInstance().install();
        }
    }

    public static void setAccountCallback(AccountCallback callback) {
        AccountManager.setAccountCallback(callback);
    }

    public static void login(Activity activity, LoginCallback callback) {
        AccountManager.setLoginCallback(callback);
        // The callback is stored before the login activity starts, so it is in place for whatever
        // result comes back.
        YYHLoginActivity.launch(activity, cpInfo.orientation);
    }

    /** A small button floating over the game's activity; a tap opens the account center. */
    public static void showToolbar(boolean show) {
        final Activity activity = AccountManager.getCurrentActivity();
        // Removing first keeps at most one button on screen; showToolbar(false) only removes.
        if (toolbar != null) {
            ((ViewGroup) toolbar.getParent()).removeView(toolbar);
            toolbar = null;
        }
        if (show) {
            toolbar = new ImageView(activity);
            toolbar.setImageResource(ResUtils.getDrawable("yyh_toolbar"));
            toolbar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Started by class name, from the activity captured when the button was made.
                    activity.startActivity(new Intent().setClassName(activity, "com.selrovan.usersdk.YYHAccountCenterActivity"));
                }
            });
            ((ViewGroup) activity.getWindow().getDecorView()).addView(toolbar,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        }
    }

    /**
     * Opens the order on the billing server for the signed-in account, off the UI thread, and
     * reports on the UI thread: onPaySuccess only for a paid order.
     */
    public static void startPay(final Activity activity, final PayParams params, final PayResultCallback callback) {
        final Account user = AccountManager.getCurrentUser();
        // Checked on the calling thread: with nobody signed in, no thread starts and the failure
        // comes back at once with state -1.
        if (user == null) {
            callback.onPayFaild(-1, "请先登录");
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // Created before the try, so the UI step always has a response; on an exception
                // only ErrMsg is filled, with the exception's text.
                final BegSessionPayRsp rsp = new BegSessionPayRsp();
                try {
                    JSONObject order = new JSONObject().put("WaresId", params.waresId)
                            .put("WaresName", params.waresName).put("Price", params.price);
                    String req = new BegSessionPayReq(order.toString(), null,
                            new AccountBean(user.userName, user.ticket)).toJson();
                    // The order JSON, with the account's name and ticket, goes to payServer plus
                    // "/pay", and cpInfo.loginId is passed as the last argument.
                    rsp.readFrom(new HttpRequester().request(payServer + "/pay", req, new Hashtable(), cpInfo.loginId));
                } catch (Exception e) {
                    rsp.ErrMsg = e.toString();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Order_Schema paid = rsp.getOrderInfo();
                        // Success passes State and OrderId to the callback; a null order or any
                        // other state reports the response's RetCode and ErrMsg instead.
                        if (paid != null && paid.State == Order_Schema.PAID)
                            callback.onPaySuccess(paid.State, paid.OrderId);
                        else
                            callback.onPayFaild(rsp.RetCode, rsp.ErrMsg);
                    }
                });
            }
        }.start();
    }
}
