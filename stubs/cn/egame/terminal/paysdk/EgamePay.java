/*
 * Stand-in for China Telecom's billing SDK (operator billing can't be had here). Every payment
 * fails (unpaid) unless a test's own call sets paid.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public class EgamePay {
    public static boolean initialized;

    /** Set only by a test: payments then succeed. */
    public static boolean paid;

    public static void init(Activity activity) {
        initialized = true;
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        if (paid) {
            listener.paySuccess(params);
        } else {
            listener.payFailed(params, -1);
        }
    }
}
