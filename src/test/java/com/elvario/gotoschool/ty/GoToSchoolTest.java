package com.elvario.gotoschool.ty;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.jpush.android.api.JPushInterface;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoToSchoolTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<GoToSchoolActivity> start(String sim) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(sim);
        GameInterface.initialized = EgamePay.initialized = false;
        GameInterface.paid = EgamePay.paid = Utils.paid = false;
        return Robolectric.buildActivity(GoToSchoolActivity.class).setup();
    }

    private String last() {
        ShadowLooper.idleMainLooper();
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }

    @Test
    public void startShowsUnityAndForwardsLifecycleAndInput() {
        ActivityController<GoToSchoolActivity> c = start("");
        GoToSchoolActivity a = c.get();
        assertTrue(app instanceof MyApplication);
        assertSame(a, GoToSchoolActivity.actInstance);
        UnityPlayer p = (UnityPlayer) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(p.hasFocus());
        assertTrue(JPushInterface.initialized && JPushInterface.resumed);
        c.pause();
        assertTrue(p.paused && !JPushInterface.resumed);
        c.resume().windowFocusChanged(true);
        assertTrue(!p.paused && p.hasWindowFocus);
        c.configurationChange(new Configuration());
        assertNotNull(p.configuration);
        KeyEvent k = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        MotionEvent m = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        a.dispatchKeyEvent(k);
        a.onTouchEvent(m);
        a.onGenericMotionEvent(m);
        assertEquals(java.util.List.of(k, m, m), p.events);
        c.pause().stop().destroy();
        assertTrue(p.quit);
    }

    @Test
    public void operatorPicksSdkToInit() {
        start("46000");
        assertTrue(GameInterface.initialized && !EgamePay.initialized);
        start("46003");
        assertTrue(EgamePay.initialized && !GameInterface.initialized);
        start("46001");
        assertFalse(EgamePay.initialized || GameInterface.initialized);
    }

    @Test
    public void mobileTypeFromSimOperator() {
        String[] sims = {"46002", "46007", "46006", "46011", "46005", "310260", ""};
        int[] types = {1, 1, 2, 3, 3, 0, 0};
        for (int i = 0; i < sims.length; i++) {
            shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(sims[i]);
            assertEquals(sims[i], types[i], GoToSchoolActivity.getMobileType(app));
            assertEquals(types[i], MyApplication.getMobileType(app));
        }
    }

    @Test
    public void doBillingGoesThroughOperatorChannel() {
        start("46000");
        GoToSchoolActivity.DoBilling(3);
        assertEquals("SDK_Node.OnPayResult(2)", last());
        assertEquals("购买道具：[004] 失败！", ShadowToast.getTextOfLatestToast());
        GameInterface.paid = true;
        GoToSchoolActivity.DoBilling(3);
        assertEquals("SDK_Node.OnPayResult(1)", last());
        GoToSchoolActivity.OperatorId = 2;
        Utils.paid = true;
        GoToSchoolActivity.DoBilling(5);
        assertEquals("SDK_Node.OnPayResult(1)", last());
        Utils.paid = false;
        GoToSchoolActivity.DoBilling(5);
        assertEquals("SDK_Node.OnPayResult(2)", last());
        GoToSchoolActivity.OperatorId = 3;
        GoToSchoolActivity.DoBilling(0);
        assertEquals("SDK_Node.OnPayResult(2)", last());
        EgamePay.paid = true;
        GoToSchoolActivity.DoBilling(0);
        assertEquals("SDK_Node.OnPayResult(1)", last());
    }

    @Test
    public void setDataTxtFillsWhatTheDeviceGives() {
        ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
        tm.setReadPhoneStatePermission(false);
        GoToSchoolActivity.thisIMEI = "";
        GoToSchoolActivity a = start("").get();
        assertEquals("", GoToSchoolActivity.thisIMEI);
        assertEquals("1.0", GoToSchoolActivity.VERSION_NAME);
        tm.setReadPhoneStatePermission(true);
        tm.setDeviceId("861234567890123");
        tm.setSubscriberId("460001234567890");
        a.SetDataTxt();
        assertEquals("861234567890123", GoToSchoolActivity.thisIMEI);
        assertEquals("460001234567890", GoToSchoolActivity.thisIMSI);
    }

    @Test
    public void shareToWXSendsWebPage() {
        start("");
        GoToSchoolActivity.shareUrl = "http://127.0.0.1/page";
        GoToSchoolActivity.shareToWX();
        ShadowLooper.idleMainLooper();
        SendMessageToWX.Req r = WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
        assertEquals(GoToSchoolActivity.wxkey, WXAPIFactory.registeredAppId);
        assertEquals("http://127.0.0.1/page", r.message.mediaObject.webpageUrl);
        assertTrue(r.transaction.startsWith("webpage"));
    }

    @Test
    public void doExitAsksThenCancelsOrQuits() {
        GoToSchoolActivity a = start("").get();
        GoToSchoolActivity.DoExit();
        ShadowLooper.idleMainLooper();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗？", shadowOf(d).getMessage());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(d.isShowing() || a.isFinishing() || ShadowProcess.wasKilled(Process.myPid()));
        GoToSchoolActivity.DoExit();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void receiverHandlesPushActions() {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg7"));
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra("cn.jpush.android.MESSAGE", "hi"));
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 8));
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 9));
        ShadowLooper.idleMainLooper();
        String log = ShadowLog.getLogsForTag("JPush").toString();
        assertTrue(log, log.contains("Registration Id : reg7") && log.contains("key:cn.jpush.android.MESSAGE, value:hi")
                && log.contains("notification id: 8"));
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(GoToSchoolActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(9, i.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0));
    }
}
