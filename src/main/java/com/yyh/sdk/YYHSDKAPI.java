package com.yyh.sdk;

import android.app.Activity;

import com.fentenix.SdkContext;
import com.fentenix.config.ClientInfo;
import com.fentenix.config.ProxyConfig;
import com.fentenix.config.ServerConfig;
import com.fentenix.crash.CrashHandler;
import com.fentenix.stats.Statistics;

/**
 * The account and pay SDK's public front: the game sets it up, signs the player in, shows the
 * account toolbar and pays through it.
 */
public class YYHSDKAPI {
    public static CPInfo cpInfo;

    public static int sdkType;

    public static void init(Activity activity, CPInfo info) {
        cpInfo = info;
        Statistics.a(activity, new ClientInfo(info.appid, "1.0", activity.getPackageName(), SdkContext.getInstance().getDeviceIdentifier(), "", 10000), new ServerConfig(), new ProxyConfig());
        CrashHandler.getInstance().setContext(activity.getApplicationContext()); CrashHandler.getInstance().install();
    }

    public static void setAccountCallback(AccountCallback callback) {
    }

    public static void login(Activity activity, LoginCallback callback) {
    }

    public static void showToolbar(boolean show) {
    }

    public static void startPay(Activity activity, PayParams params, PayResultCallback callback) {
    }
}
