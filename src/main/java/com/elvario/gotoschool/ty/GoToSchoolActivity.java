/*
 * Hosts the Unity player and connects the game to carrier billing, the YYH account and payment
 * SDK, JPush, WeChat sharing and a crash agent. onCreate stores the instance in actInstance, reads
 * the SIM operator into OperatorId and starts each SDK. The public static methods then post their
 * work to the UI thread through actInstance, so they depend on onCreate having run. DoBilling
 * takes a product index and picks the SDK from OperatorId: China Mobile, China Unicom, China
 * Telecom, or the YYH SDK for any other value. Each payment path reports back by sending
 * OnPayResult to the Unity object SDK_Node, and lifecycle, key and touch events are forwarded to
 * mUnityPlayer.
 */
package com.elvario.gotoschool.ty;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.jpush.android.api.JPushInterface;

import com.selrovan.usersdk.Account;
import com.selrovan.usersdk.ErrorMsg;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.testin.agent.TestinAgentConfig;
import com.testin.agent.core.AgentStarter;
import com.testin.agent.core.TestinApplication;
import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;
import com.yyh.sdk.AccountCallback;
import com.yyh.sdk.CPInfo;
import com.yyh.sdk.LoginCallback;
import com.yyh.sdk.PayParams;
import com.yyh.sdk.PayResultCallback;
import com.yyh.sdk.YYHSDKAPI;

import java.util.HashMap;
import java.util.Map;

public class GoToSchoolActivity extends UnityPlayerNativeActivity {
    /**
     * Set first thing in onCreate. Every static entry point and the static pay callback
     * dereference it, so none of them may run before onCreate.
     */
    public static GoToSchoolActivity actInstance = null;

    /**
     * Holds the result of getMobileType (0 to 3) once onCreate runs, and -1 before that. InitSDK
     * and DoBilling both branch on it, so it must be set before either is called.
     */
    public static int OperatorId = -1;

    /**
     * Copied into CPInfo for the YYH SDK in YYH_Init.
     */
    public static String APPID = "YOUR_APP_ID";

    /**
     * Used both as the YYH login key and as the key in the crash agent's config built in onCreate.
     */
    public static String APPKEY = "YOUR_APP_KEY";

    public static String tkDataKey = "";

    public static String tkDataID = "";

    /**
     * Filled by SetDataTxt from TelephonyManager, which returns null when no id is available, so
     * this can end up null rather than "".
     */
    public static String thisIMEI = "";

    public static String thisIMSI = "";

    public static String dxChn = "";

    /**
     * Read from the manifest meta-data key CHANNEL_ID by SetDataTxt.
     */
    public static String CHANNEL_ID = "";

    public static String VERSION_NAME = "";

    public static String arena = "";

    private static boolean ifStartLayer = false;

    private static String printTxtPath;

    private static String printTxtPath2;

    /** The page shareToWX shares. */
    public static String shareUrl = "https://example.com/";

    private static String firmName = "";

    public static int BillingFlag = 0;

    public static String payTyep = "";

    public static int currentPhase = -1;

    public static int SOURCE = 0;

    public static String ipResult = "";

    public static String PRODUCT_ID = "1018";

    /**
     * Used to create WXapi and register the app with WeChat in onCreate.
     */
    public static String wxkey = "YOUR_WX_APP_ID";

    /**
     * Created in onCreate and used only by shareToWX, which therefore needs onCreate to have run.
     */
    private static IWXAPI WXapi;

    public static String mFeeFlag = null;

    public static String mFeeMethod = "1";

    public static String mSDKFlag = null;

    public static String mIpFlag = null;

    private CPInfo mCpInfo;

	// MM计费代码
	static String[] mmjifeidaima = new String[] { "YOUR_MM_PAYCODE", "00",
			"00", "00", "00", "00", "00", "00", "00", "00", "00", "00" };

	// 电信道具计费代码
	public static String[][] DxData = new String[][] { { "8000萌萌贝 ", "TOOL1" },
			{ "20000萌萌贝", "TOOL2" }, { "28000萌萌贝", "TOOL3" }, { "120000萌萌贝", "TOOL4" },
			{ "80000金币", "TOOL5" }, { "27000金币", "TOOL6" }, { "8000金币", "TOOL7" },
			{ "40凤凰石", "TOOL8" }, { "80凤凰石", "TOOL9" }, { "140凤凰石", "TOOL10" },
			{ "580凤凰石", "TOOL11" }, { "空  随便填 ", "TOOL12" }, { "空  随便填 ", "TOOL13" },
			{ "超级礼包", "TOOL14" }, { "超值礼包", "TOOL15" }, { "超值礼包", "TOOL16" },
			{ "超值礼包", "TOOL17" }, { "超值礼包", "TOOL18" }, { "超值礼包", "TOOL19" } };

	// 应用汇计费数据
	public static String[][] YYHData = new String[][] { { "少量钻石", "4", "1" },
			{ "一堆钻石", "10", "2" }, { "大袋钻石", "20", "3" },
			{ "钻石宝箱", "30", "4" }, { "少量金币", "4", "5" },
			{ "一堆金币", "10", "6" }, { "大袋金币", "20", "7" },
			{ "金币宝箱", "30", "8" }, { "0.1元秒杀礼包", "0.1", "11" },
			{ "男神礼包", "30", "9" }, { "女神礼包", "25", "10" },
			{ "入学装备礼包", "15", "12" }, { "毕业装备礼包 ", "30", "13" },
			{ "初级食物礼包", "10", "14" }, { "高级食物礼包", "20", "15" },
			{ "体力礼包", "30", "16" }, { "神宠凤凰礼包", "30", "17" },
			{ "神宠天马礼包", "30", "18" }, { "鲜花礼包", "20", "19" } };

	// 联通、移动计费代码
	public static String[] LTData = new String[] { "001", "002", "003", "004",
			"005", "006", "007", "008", "009", "010", "011", "012", "013",
			"014", "015", "016", "017", "018", "019" };

	/**
	 * DoBilling uses one index across YDData, LTData, DxData and YYHData. Each table holds 19
	 * entries, so indices 0 to 18 are valid, and every table must keep the same product order.
	 */
	public static String[] YDData = new String[] { "001", "002", "003", "004",
			"005", "006", "007", "008", "009", "010", "011", "012", "013",
			"014", "015", "016", "017", "018", "019" };

    /** Device and app data for Unity; what the device refuses to give stays as it was. */
    public void SetDataTxt() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId and getSubscriberId throw a SecurityException without the phone-state
        // permission. Catching here keeps the old values and still lets the version and channel
        // lookup below run.
        try {
            thisIMEI = tm.getDeviceId();
            thisIMSI = tm.getSubscriberId();
        } catch (Throwable t) {
            Log.d("test", "no phone ids: " + t);
        }
        // VERSION_NAME is assigned before the channel lookup, so it keeps its value even if that
        // lookup fails. metaData is null when the manifest has no meta-data, and get returns null
        // when the key is missing. Either case raises a NullPointerException that the catch
        // absorbs, leaving CHANNEL_ID unchanged.
        try {
            VERSION_NAME = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            CHANNEL_ID = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("CHANNEL_ID").toString();
        } catch (Throwable t) {
            Log.d("test", "no channel: " + t);
        }
    }

    // The account SDK: set up with the game's keys, then the player signs in
    private void YYH_Init() {
        mCpInfo = new CPInfo();
        mCpInfo.appid = APPID;
        mCpInfo.loginKey = APPKEY;
        // The SDK is initialised with mCpInfo before the account callback is set and login starts.
        YYHSDKAPI.init(this, mCpInfo);
        YYHSDKAPI.setAccountCallback(new IgnoringAccountCallback(this));
        // Only a successful login does anything, which is to show the SDK toolbar; cancel and
        // error are ignored.
        YYHSDKAPI.login(this, new ToolbarLoginCallback(this));
    }

    // ####################MM计费服务代码####################
    static final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
        @Override
        public void onResult(int resultCode, String billingIndex, Object obj) {
            // Code 1 sends "1" and code 2 sends "2". Any other code is shown as cancelled, but
            // Unity also gets "2", so on this path Unity can't tell a cancel from a failure.
            String result = "";
            switch (resultCode) {
                case 1:
                    result = "购买道具：[" + billingIndex + "] 成功！";
                    UnityPlayer.UnitySendMessage("SDK_Node", "OnPayResult", "1" );
                    break;
                case 2:
                    result = "购买道具：[" + billingIndex + "] 失败！";
                    UnityPlayer.UnitySendMessage("SDK_Node", "OnPayResult", "2" );
                    break;
                default:
                    result = "购买道具：[" + billingIndex + "] 取消！";
                    UnityPlayer.UnitySendMessage("SDK_Node", "OnPayResult", "2" );
                    break;
            }
            // The callback is static, so the toast relies on actInstance having been set in
            // onCreate.
            Toast.makeText(actInstance, result, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Builds a request id from the current time in milliseconds, prefixed with type when it isn't
     * null. For example "webpage" at 12345 ms gives "webpage12345".
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    public void InitSDK() {

        // OperatorId 1 starts the China Mobile SDK and 3 starts the China Telecom SDK. 2 and 0
        // start nothing here, because the Unicom and YYH SDKs are set up elsewhere.
        actInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    switch (OperatorId) {
                        case 1:
                            GameInterface.initializeApp(actInstance);
                            break;
                        case 3:
                            // The inner catch handles Telecom init errors itself; the outer one
                            // handles errors from the MM init.
                            try {
                                EgamePay.init(actInstance);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static void shareToWX() {

        actInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posts shareUrl as a web page, titled with the app_name resource, to the WeChat
                // timeline scene rather than to a single chat.
                WXWebpageObject page = new WXWebpageObject();
                page.webpageUrl = shareUrl;
                WXMediaMessage msg = new WXMediaMessage(page);
                msg.title = actInstance.getString(R.string.app_name);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The time-based id gives each share request a different transaction value.
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                WXapi.sendReq(req);
            }
        });

    }

    public static void DoExit() {

        actInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ExitDialog().run();
            }
        });

    }

    /**
     * Any success sends "1" and any failure sends "2"; payState and msg are not passed on.
     */
    private static void YYH_Pay(Activity activity, PayParams payParams) {
        YYHSDKAPI.startPay(activity, payParams, new PayResultCallback() {
            @Override
            public void onPaySuccess(int payState, String msg) {
                UnityPlayer.UnitySendMessage("SDK_Node", "OnPayResult", "1");
            }

            @Override
            public void onPayFaild(int payState, String msg) {
                UnityPlayer.UnitySendMessage("SDK_Node", "OnPayResult", "2");
            }
        });
    }

    public static void DoBilling(final int data) {
        Log.d("test", "datadatadata == " + data);
        actInstance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Example: index 4 with OperatorId 3 bills DxData[4][1] = "TOOL5". The same
                    // index with OperatorId 0 sells YYHData[4], "少量金币" at price "4" with ware id
                    // 5. OperatorId 1 uses YDData even though it calls the MM base biller.
                    switch (OperatorId) {
                        case 1:
                            DoBilling_MMBase(YDData[data]);
                            break;
                        case 2:
                            DoBilling_LT(LTData[data]);
                            break;
                        case 3:
                            DoBilling_DX(DxData[data][1]);
                            break;
                        default:
                            // The third YYHData column is not the row number. Row 8 ("0.1元秒杀礼包")
                            // carries price "0.1" and ware id 11.
                            PayParams params = new PayParams();
                            params.waresName = YYHData[data][0];
                            params.price = YYHData[data][1];
                            params.waresId = Integer.parseInt(YYHData[data][2]);
                            YYH_Pay(actInstance, params);
                    }
                }
			});

    }

    @Override
    protected void onDestroy() {
        // The Unity player is shut down before the activity's own teardown runs.
        mUnityPlayer.quit();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();

        // Paired with JPushInterface.onResume in onResume for the push SDK's session tracking.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();

        JPushInterface.onResume(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go to onKeyMultiple rather than onKeyDown or onKeyUp, so they are
        // handed to Unity here. All other key events take the normal path, which reaches the two
        // methods below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Unity's return value decides whether the event counts as handled, so even Back reaches
        // the game instead of the activity's default handling.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /** The SIM's operator (MCC+MNC): 1 China Mobile, 2 China Unicom, 3 China Telecom, else 0. */
    public static int getMobileType(Context context) {
        // getSimOperator gives the MCC+MNC string. For example "46001" returns 2, and an empty
        // string when there is no SIM returns 0.
        String op = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        // A switch on a null String throws a NullPointerException, so null is mapped to "" and
        // falls to the default case.
        switch (op == null ? "" : op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return 1;
            case "46001": case "46006": case "46009":
                return 2;
            case "46003": case "46005": case "46011":
                return 3;
            default:
                return 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because InitSDK and every static method reach the activity through
        // actInstance.
        actInstance = this;
        // Must be set before InitSDK, which picks the SDK to start from it.
        OperatorId = getMobileType(this);
        // InitSDK only posts a Runnable, so the carrier SDK actually starts after onCreate
        // returns.
        InitSDK();
        JPushInterface.init(this);
        WXapi = WXAPIFactory.createWXAPI(this, wxkey, true);
        WXapi.registerApp(wxkey);
        SetDataTxt();
        YYH_Init();
        // The crash agent starts once a process: the application is the same on each start
        if (TestinApplication.context != getApplicationContext()) {
            TestinApplication.context = getApplicationContext();
            TestinApplication.config = new TestinAgentConfig(APPKEY, false);
            new AgentStarter().start(TestinApplication.context);
        }
    }

    public static void DoBilling_MM(String paycode) {
    }

    public static void DoBilling_LT(String paycode) {

        // Unicom billing forwards the SDK's first flag to Unity as-is. For example flag 1 becomes
        // "1". flag2 and error are not passed on.
        Utils.getInstances().pay(actInstance, paycode,
                new Utils.UnipayPayResultListener() {
                    @Override
                    public void PayResult(String paycode, int flag, int flag2,
                                          String error) {
                        UnityPlayer.UnitySendMessage("SDK_Node", "OnPayResult",
                                flag + "");
                    }
                });

    }

    // ####################电信计费####################
	public static void DoBilling_DX(String paycode) {
		Log.d("测试", "DoBilling_DX" + paycode);
		// toolsAlias is the DxData alias picked by DoBilling, such as "TOOL1"; priority asks the
		// SDK for SMS payment.
		HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsAlias", paycode);
		payParams.put("priority", "sms");

		EgamePay.pay(actInstance, payParams, new EgamePayListener()
		{
			@Override
			public void paySuccess(Map<String, String> params)
			{
				UnityPlayer.UnitySendMessage("SDK_Node", "OnPayResult", "1" );
			}
			@Override
			public void payFailed(Map<String, String> params, int errorInt)
			{
				UnityPlayer.UnitySendMessage("SDK_Node", "OnPayResult", "2" );
			}
			@Override
			public void payCancel(Map<String, String> params)
			{
				// A cancel sends "3" on this path, whereas the MM path sends "2" and the YYH path
				// has no separate cancel.
				UnityPlayer.UnitySendMessage("SDK_Node", "OnPayResult", "3" );
			}
		});
	}
    // ####################基地计费####################
    // 计费代码
    public static void DoBilling_MMBase(String paycode) {

        // The result arrives in payCallback, which sends it to Unity and shows a toast.
        GameInterface.doBilling(actInstance, true, true, paycode, null,
                payCallback);
    }

    /**
     * Receives the YYH SDK's logout and account-switch events and ignores both.
     */
    static class IgnoringAccountCallback implements AccountCallback {
        final GoToSchoolActivity activity;

        IgnoringAccountCallback(GoToSchoolActivity activity) {
            this.activity = activity;
        }

        public void onLogout() {
        }

        public void onSwitchAccount(Account oldAccount, Account newAccount) {
        }
    }

    /**
     * Only onLoginSuccess acts.
     */
    static class ToolbarLoginCallback implements LoginCallback {
        final GoToSchoolActivity activity;

        ToolbarLoginCallback(GoToSchoolActivity activity) {
            this.activity = activity;
        }

        public void onLoginCancel() {
        }

        public void onLoginError(Activity loginActivity, ErrorMsg error) {
        }

        public void onLoginSuccess(Activity loginActivity, Account account) {
            YYHSDKAPI.showToolbar(true);
        }
    }

    /**
     * DoExit's UI-thread step: asks the player to confirm leaving the game. OK finishes and kills the
     * process (ExitListener), Cancel closes the dialog (StayListener).
     */
    static class ExitDialog implements Runnable {
        public void run() {
            new AlertDialog.Builder(GoToSchoolActivity.actInstance)
                    .setTitle("提示")
                    .setMessage("确定退出游戏吗？")
                    .setPositiveButton("确定", new ExitListener(this))
                    .setNegativeButton("取消", new StayListener(this))
                    .show();
        }
    }

    static class ExitListener implements DialogInterface.OnClickListener {
        final ExitDialog exitDialog;

        ExitListener(ExitDialog exitDialog) {
            this.exitDialog = exitDialog;
        }

        public void onClick(DialogInterface dialog, int which) {
            // finish alone would leave the process running. killProcess ends it, so the next
            // launch starts with fresh static fields such as actInstance and OperatorId.
            GoToSchoolActivity.actInstance.finish();
            Process.killProcess(Process.myPid());
        }
    }

    static class StayListener implements DialogInterface.OnClickListener {
        final ExitDialog exitDialog;

        StayListener(ExitDialog exitDialog) {
            this.exitDialog = exitDialog;
        }

        public void onClick(DialogInterface dialog, int which) {
            // Closes the dialog and leaves the game running.
            dialog.cancel();
        }
    }
}
