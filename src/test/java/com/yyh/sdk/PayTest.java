package com.yyh.sdk;

import static org.junit.Assert.assertEquals;

import com.elvario.gotoschool.ty.GoToSchoolActivity;
import com.selrovan.usersdk.Account;
import com.selrovan.usersdk.AccountManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.PayRoutes;
import standin.StandInServer;

/** DoBilling on a device with no operator SIM goes to YYH_Pay and startPay. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @Before
    public void startApp() throws Exception {
        YYHSDKAPI.payServer = StandInServer.start();
        Robolectric.buildActivity(GoToSchoolActivity.class).setup();
    }

    /**
     * Polls up to 200 times at 25 ms (about 5 s), idling the main looper so posted work runs; with
     * no new message, get(sent) throws.
     */
    private static String pay(int data) throws InterruptedException {
        int sent = UnityPlayer.messages.size();
        GoToSchoolActivity.DoBilling(data);
        for (int i = 0; i < 200 && UnityPlayer.messages.size() == sent; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return UnityPlayer.messages.get(sent);
    }

    @Test
    public void billingServerAnswersUnpaidUnlessSetToPay() throws Exception {
        Account amy = new Account();
        amy.userName = "amy";
        amy.ticket = "t1";
        AccountManager.setCurrentUser(amy);
        assertEquals("SDK_Node.OnPayResult(2)", pay(8));
        // The newest recorded order is the one this pay(8) made.
        JSONObject request = PayRoutes.orders.get(PayRoutes.orders.size() - 1);
        assertEquals("t1", request.getString("Ticket"));
        JSONObject order = new JSONObject(request.getJSONObject("Body").getString("CPOrder"));
        assertEquals("11 0.1", order.getInt("WaresId") + " " + order.getString("Price"));
        // PayRoutes.pay is static, so finally restores the unpaid default for later tests.
        PayRoutes.pay = true;
        try {
            assertEquals("SDK_Node.OnPayResult(1)", pay(8));
        } finally {
            PayRoutes.pay = false;
        }
    }

    @Test
    public void nobodySignedInFailsAtOnce() throws Exception {
        AccountManager.setCurrentUser(null);
        int sent = UnityPlayer.messages.size();
        // No polling here, so the failure must be sent before DoBilling returns.
        GoToSchoolActivity.DoBilling(0);
        assertEquals("SDK_Node.OnPayResult(2)", UnityPlayer.messages.get(sent));
    }
}
