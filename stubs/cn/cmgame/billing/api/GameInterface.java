/*
 * Stand-in for China Mobile's game billing SDK (operator billing can't be had here). Every payment
 * answers unpaid (code 2) unless a test's own call sets paid.
 */
package cn.cmgame.billing.api;

import android.app.Activity;

public class GameInterface {
    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public static boolean initialized;

    /** Set only by a test: payments then succeed (code 1). */
    public static boolean paid;

    public static void initializeApp(Activity activity) {
        initialized = true;
    }

    public static void doBilling(Activity activity, boolean useSms, boolean repeated, String billingIndex,
                                 String cpParam, IPayCallback callback) {
        callback.onResult(paid ? 1 : 2, billingIndex, null);
    }
}
