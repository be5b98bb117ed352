/*
 * Game's listener for a payment's outcome, given as a state code and a text.
 */
package com.yyh.sdk;

public interface PayResultCallback {
    void onPaySuccess(int payState, String msg);

    void onPayFaild(int payState, String msg);
}
