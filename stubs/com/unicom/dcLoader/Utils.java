/*
 * Stand-in for China Unicom's billing SDK (operator billing can't be had here). Every payment
 * answers unpaid (flag 2) unless a test's own call sets paid.
 */
package com.unicom.dcLoader;

import android.app.Activity;

public class Utils {
    public interface UnipayPayResultListener {
        void PayResult(String paycode, int flag, int flag2, String error);
    }

    private static final Utils instance = new Utils();

    /** Set only by a test: payments then succeed (flag 1). */
    public static boolean paid;

    public static Utils getInstances() {
        return instance;
    }

    public void pay(Activity activity, String paycode, UnipayPayResultListener listener) {
        if (paid) {
            listener.PayResult(paycode, 1, 0, "");
        } else {
            listener.PayResult(paycode, 2, 0, "unpaid");
        }
    }
}
