/*
 * Drives GoToSchoolActivity through Robolectric and reads what it did from static fields on the
 * SDK classes it calls, such as init and pay flags, UnityPlayer.messages, WXAPIFactory.sent and
 * JPushInterface state. Because these fields are static, they outlive one activity, so start
 * resets the billing flags before each build. The SIM operator set on the shadow TelephonyManager
 * decides which billing SDK is set up and which one answers a pay call.
 */
package com.elvario.gotoschool.ty;

import android.app.*;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.*;
import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.jpush.android.api.JPushInterface;
import com.tencent.mm.sdk.openapi.*;
import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import static cn.jpush.android.api.JPushInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoToSchoolTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared shadow of the app's TelephonyManager. The SIM operator, permission and ids set here
     * are what the activity reads.
     */
    private final ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));

    @Before
    public void pointAtStandIn() throws Exception {
        // Before each test, the app's server settings point at a fresh local server from
        // StandInServer.start.
        Launch.pointSettingsAt(standin.StandInServer.start());
    }

    private ActivityController<GoToSchoolActivity> start(String sim) {
        // Set before the activity is built, because setup runs onCreate and the SDK choice follows
        // the operator.
        tm.setSimOperator(sim);
        // Without this reset, a second start in the same test would still see the previous
        // operator's init and pay results.
        GameInterface.initialized = EgamePay.initialized = false;
        GameInterface.paid = EgamePay.paid = Utils.paid = false;
        return Robolectric.buildActivity(GoToSchoolActivity.class).setup();
    }

    /**
     * Idles the main looper so a result posted to it has arrived, then returns the last message
     * sent to UnityPlayer. If nothing was sent, the index is -1 and the call throws.
     */
    private static String pay(int data) {
        GoToSchoolActivity.DoBilling(data);
        ShadowLooper.idleMainLooper();
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }

    @Test
    public void startShowsUnityAndForwardsLifecycleAndInput() {
        ActivityController<GoToSchoolActivity> c = start("");
        GoToSchoolActivity a = c.get();
        // The UnityPlayer view is expected as the first child of the content frame.
        UnityPlayer p = (UnityPlayer) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(app instanceof MyApplication && p.hasFocus());
        assertTrue(JPushInterface.initialized && JPushInterface.resumed);
        c.pause();
        assertTrue(p.paused && !JPushInterface.resumed);
        c.resume().windowFocusChanged(true).configurationChange(new Configuration());
        assertTrue(!p.paused && p.hasWindowFocus && p.configuration != null);
        KeyEvent k = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        MotionEvent m = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        a.dispatchKeyEvent(k);
        a.onTouchEvent(m);
        // Key and touch events must reach the player in the order they were dispatched.
        assertEquals(List.of(k, m), p.events);
        c.pause().stop().destroy();
        assertTrue(p.quit);
    }

    @Test
    public void mobileTypeFromSimOperator() {
        // Paired by index: 46002, 46006 and 46011 give types 1, 2 and 3, while 310260 and an empty
        // operator give 0.
        String[] sims = {"46002", "46006", "46011", "310260", ""};
        int[] types = {1, 2, 3, 0, 0};
        for (int i = 0; i < sims.length; i++) {
            tm.setSimOperator(sims[i]);
            assertEquals(sims[i], types[i], GoToSchoolActivity.getMobileType(app));
            assertEquals(types[i], MyApplication.getMobileType(app));
        }
    }

    // only the chosen SDK pays: "1" proves the channel
    @Test
    public void operatorPicksSdkToInitAndBillingChannel() {
        String ok = "SDK_Node.OnPayResult(1)", no = "SDK_Node.OnPayResult(2)";
        // With 46000, pay(3) first gives result 2 and a failure toast, then gives 1 once
        // GameInterface.paid is set.
        start("46000");
        assertTrue(GameInterface.initialized && !EgamePay.initialized);
        assertEquals(no, pay(3));
        assertEquals("购买道具：[004] 失败！", ShadowToast.getTextOfLatestToast());
        GameInterface.paid = true;
        assertEquals(ok, pay(3));
        // With 46001 neither init flag is set, yet setting Utils.paid alone turns the result to 1.
        start("46001");
        assertFalse(EgamePay.initialized || GameInterface.initialized);
        assertEquals(no, pay(5));
        Utils.paid = true;
        assertEquals(ok, pay(5));
        start("46003");
        assertTrue(EgamePay.initialized && !GameInterface.initialized);
        assertEquals(no, pay(0));
        EgamePay.paid = true;
        assertEquals(ok, pay(0));
    }

    @Test
    public void setDataTxtFillsWhatTheDeviceGives() {
        // Without phone-state permission the ids can't be read, so thisIMEI must stay at the empty
        // value set next. It is static and would otherwise keep an earlier test's value.
        tm.setReadPhoneStatePermission(false);
        GoToSchoolActivity.thisIMEI = "";
        GoToSchoolActivity a = start("").get();
        assertEquals("", GoToSchoolActivity.thisIMEI);
        assertEquals("1.0" + "official", GoToSchoolActivity.VERSION_NAME + GoToSchoolActivity.CHANNEL_ID);
        tm.setReadPhoneStatePermission(true);
        tm.setDeviceId("8612");
        tm.setSubscriberId("4600");
        // Called again after permission is granted, SetDataTxt must now pick up both ids.
        a.SetDataTxt();
        assertEquals("8612" + "4600", GoToSchoolActivity.thisIMEI + GoToSchoolActivity.thisIMSI);
    }

    @Test
    public void shareToWXSendsWebPage() {
        start("");
        String url = GoToSchoolActivity.shareUrl = "http://127.0.0.1/x";
        GoToSchoolActivity.shareToWX();
        ShadowLooper.idleMainLooper();
        SendMessageToWX.Req r = WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
        assertEquals(GoToSchoolActivity.wxkey, WXAPIFactory.registeredAppId);
        assertEquals(url, r.message.mediaObject.webpageUrl);
    }

    @Test
    public void doExitAsksThenCancelsOrQuits() {
        GoToSchoolActivity a = start("").get();
        GoToSchoolActivity.DoExit();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗？", shadowOf(d).getMessage());
        // Button -2 is the negative button of an AlertDialog and -1 the positive one.
        d.getButton(-2).performClick(); // Cancel
        ShadowLooper.idleMainLooper();
        int pid = Process.myPid();
        // ShadowProcess records a kill instead of ending the test JVM, so both outcomes can be
        // checked.
        assertFalse(d.isShowing() || a.isFinishing() || ShadowProcess.wasKilled(pid));
        GoToSchoolActivity.DoExit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick(); // OK
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing() && ShadowProcess.wasKilled(pid));
    }

    @Test
    public void receiverHandlesPushActions() {
        // The first three actions are only expected to be logged under the JPush tag.
        app.sendBroadcast(new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, "r7"));
        app.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED).putExtra("msg", "hi"));
        app.sendBroadcast(new Intent(ACTION_NOTIFICATION_RECEIVED).putExtra(EXTRA_NOTIFICATION_ID, 8));
        app.sendBroadcast(new Intent(ACTION_NOTIFICATION_OPENED).putExtra(EXTRA_NOTIFICATION_ID, 9));
        ShadowLooper.idleMainLooper();
        String log = ShadowLog.getLogsForTag("JPush").toString();
        assertTrue(log, log.contains("Id : r7") && log.contains("key:msg, value:hi") && log.contains("id: 8"));
        // Opening a notification must start GoToSchoolActivity carrying that notification id, 9
        // here.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(GoToSchoolActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(9, i.getIntExtra(EXTRA_NOTIFICATION_ID, 0));
    }
}
