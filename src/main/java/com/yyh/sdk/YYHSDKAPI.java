package com.yyh.sdk;

import android.app.Activity;

/**
 * The account and pay SDK's public front: the game sets it up, signs the player in, shows the
 * account toolbar and pays through it.
 */
public class YYHSDKAPI {
    public static CPInfo cpInfo;

    public static int sdkType;

    public static void init(Activity activity, CPInfo info) {
        cpInfo = info;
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
