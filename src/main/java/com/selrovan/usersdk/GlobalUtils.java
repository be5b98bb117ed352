/*
 * Static helpers shared across the SDK's screens: unit conversion, window and orientation setup,
 * input checks, device identifiers, toasts and one tracked progress dialog. showCommitDialog and
 * dismissDialog share the static commitDialog, so with a non-null context a new progress dialog
 * always closes the tracked one first, and any screen can close it by calling dismissDialog. The
 * cpInfo getters read YYHSDKAPI.cpInfo on every call and fall back to an empty string or 0 while
 * it is null. The delayed helpers create a Handler on the calling thread, so they must run on a
 * thread with a Looper, such as the main thread.
 */
package com.selrovan.usersdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.yyh.sdk.YYHSDKAPI;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Pattern;

public class GlobalUtils
{
	/**
	 * The single progress dialog tracked by showCommitDialog; it still points at the last dialog
	 * after that one is dismissed, which is why dismissDialog checks isShowing before acting.
	 */
	private static WidgetYYHCommitDialog commitDialog;

	static int dipToPx(final Context context, final int dipVal)
	{
		// Half a pixel with the sign of dipVal is added before the cast truncates toward zero, so
		// the result rounds to the nearest pixel the same way on both sides: at density 1.5, 3 dip
		// gives 4.5 + 0.5 = 5 and -3 dip gives -4.5 - 0.5 = -5.
		int pxVal = (int) ((dipVal >= 0 ? 1 : -1) * .5F + dipVal * context.getResources().getDisplayMetrics().density);
		return pxVal;
	}

	static native WindowManager.LayoutParams createLayoutParams(final Activity context, final double dw, final double dh);

	// The saved account with the ticket answers at once; the server's answer for the ticket reaches callback.
	static Account loadAccount(AccountLoader callback, String ticket)
	{
		HttpService.getInstance(AccountManager.getCurrentActivity()).loginByTicket(callback, 0, ticket);
		// The request goes out before the lookup, so it is sent even when no saved account matches
		// and null is returned; the first saved account with an equal ticket wins, and
		// TextUtils.equals counts two nulls as equal.
		for (Account account : AccountManager.getSavedAccounts())
		{
			if (TextUtils.equals(account.ticket, ticket)) { return account; }
		}
		return null;
	}

	static void setAutoOrientation(final Activity activity)
	{
		// Sensor portrait needs API 9. Older devices get fixed portrait.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		else
		{
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	static void showCommitDialog(final String message, final Context ctx)
	{
		if (ctx != null)
		{
			// Closing the previous dialog before the reference is replaced keeps an older one from
			// staying on screen with nothing left pointing at it.
			dismissDialog();
			commitDialog = new WidgetYYHCommitDialog(ctx);
			commitDialog.setMessage(message);
			commitDialog.show();
		}
	}

	private static void showDelayedTip(String msg, String title)
	{
		Activity topActivity = AccountManager.getCurrentActivity();
		// Nothing is scheduled without a live top activity; the activity captured now is the one
		// handed to DelayedToastRunnable after 5000 ms (five seconds), even if another screen is
		// on top by then.
		if (topActivity != null && !topActivity.isFinishing())
		{
			Handler handler = new Handler();
			handler.postDelayed(new DelayedToastRunnable(topActivity, msg, title), 5000L);

		}

	}

	static void setDialogLayout(final Activity activity)
	{
		Display display = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Width becomes 90 percent of the display width, e.g. 972 px on a 1080 px wide display;
		// the height is left as the window has it.
		lp.width = (int) (display.getWidth() * 0.9);
		activity.getWindow().setAttributes(lp);
		activity.getWindow().setGravity(Gravity.CENTER_VERTICAL);
	}

	static void dismissDialog()
	{
		if (commitDialog != null && commitDialog.isShowing())
		{
			commitDialog.dismiss();
		}
	}

	static String getDeviceImei(Context ctx)
	{
		if (TextUtils.isEmpty(""))
		{
			TelephonyManager telManager = (TelephonyManager) ctx.getSystemService("phone");

			return telManager.getDeviceId();
		}
		return "";
	}

	public static String getAppid()
	{
		if (YYHSDKAPI.cpInfo != null) { return YYHSDKAPI.cpInfo.appid; }

		return "";
	}

	public static String getLocalTime()
	{
		// Month-day and hour:minute in the default time zone, with no year or seconds; a new
		// formatter is made per call, and the result is also printed to standard output.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		String date = sdf.format(new Date());
		System.out.println(date);
		return date;
	}

	public static int getLoginId()
	{

		if (YYHSDKAPI.cpInfo != null) return YYHSDKAPI.cpInfo.loginId;
		return 0;
	}

	public static String getLoginKey()
	{
		if (YYHSDKAPI.cpInfo != null) return YYHSDKAPI.cpInfo.loginKey;
		return "";
	}

	public static String getPrivateKey()
	{
		if (YYHSDKAPI.cpInfo != null) return YYHSDKAPI.cpInfo.privateKey;
		return "";
	}

	public static String getPublicKey()
	{
		if (YYHSDKAPI.cpInfo != null) return YYHSDKAPI.cpInfo.publicKey;
		return "";
	}

	public static int getSDKType()
	{
		return YYHSDKAPI.sdkType;
	}

	public static String getSDKVersionName()
	{
		return "7.0.2";
	}

	public static int getStatusBarHeight(Context ctx)
	{
		int statusBarHeight = 0;
		try
		{
			// read the internal dimension id via reflection
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimens = dimenClass.newInstance();
			Field field = dimenClass.getField("status_bar_height");
			// The field's value is the platform resource id; any failure along the way, such as
			// the class or field being absent, is caught and leaves the height at 0.
			int resourceId = Integer.parseInt(field.get(dimens).toString());
			statusBarHeight = ctx.getResources().getDimensionPixelSize(resourceId);
		}
		catch (Exception e)
		{
			LogUtils.e("get status bar height fail");
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	public static String getUUID()
	{
		String ret = "qwerasdf";
		String uuid = PrefUtil.getString("yyhsdk_uuid", "qwerasdf");
		// The stored value is compared against the default passed to getString: a different value
		// means an id was saved before and is returned; otherwise a new random UUID is generated
		// and saved, so later calls return that same id until the preference is cleared.
		if (!ret.equals(uuid))
		{
			ret = uuid;
		}
		else
		{
			UUID uuidObj = UUID.randomUUID();
			if (uuidObj == null)
			{
				ret = "qwerasdf";
			}
			else
			{
				ret = uuidObj.toString();
			}
			PrefUtil.putString("yyhsdk_uuid", ret);
		}
		return ret;
	}

	static String getMacAddress2(Context ctx)
	{
		return ((WifiManager) ctx.getSystemService("wifi")).getConnectionInfo().getMacAddress();
	}

	native static String getNativeKey();

	native static void initNative();

	static boolean isNumeric(String str)
	{
		if (TextUtils.isEmpty(str))
		{
			return false;
		}
		else
		{
			// Empty input is already rejected above, so only strings of one or more ASCII digits
			// match: "123" passes, while "12a", "-1" and "12.5" fail.
			Pattern pattern = Pattern.compile("[0-9]*");
			return pattern.matcher(str).matches();
		}
	}

	static boolean isEmailAddress(String email)
	{
		if (TextUtils.isEmpty(email))
		{
			return false;
		}
		else
		{
			// The local part is runs of letters or digits, each optionally followed by one of '-',
			// '|' or '.', and it must end with a letter or digit; each domain label before the
			// last allows at most one inner hyphen and ends in a dot, and the last label is two or
			// more letters.
			Pattern pattern = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
			return pattern.matcher(email).matches();
		}
	}

	public static String readMarkerPay(final Context ctx, final String marker)
	{
		return MarkerPayHelper.readMarkerPay(ctx, marker);
	}

	static boolean isValidPasswordLength(String password)
	{
		// Length counts UTF-16 chars and must be 6 to 18 inclusive: 5 fails, 6 and 18 pass, 19
		// fails.
		if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 18) { return false; }

		return true;
	}

	static native void removeCache(String key);

	static native void processText(String text);

	static void savePrivateLetterData(String sendTime)
	{
		PrefUtil.putString("key_private_letter_data", sendTime);
		Handler handler = new Handler();
		// ClearLetterRunnable runs 180000 ms (three minutes) later on this thread's Looper; each
		// call posts another one and earlier ones are not removed.
		handler.postDelayed(new ClearLetterRunnable(), 180000L);
	}

	public static void setScreenOrientation(final Activity activity, final int orientation)
	{
		if (orientation == 0)
		{
			// Sensor landscape needs API 9. Older devices get fixed landscape. Any
			// orientation other than 0 falls back to portrait.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			{
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
			else
			{
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
		else
		{
			setAutoOrientation(activity);
		}
	}

	public static void showToast(final Context context, final String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showTopTip(final Activity activity, final Account account)
	{
		// The welcome shows at the top, below the status bar; an account without a phone is
		// reminded to bind one.
		Toast toast = Toast.makeText(activity.getApplicationContext(), "欢迎回来, " + account.userName, Toast.LENGTH_SHORT);
		// The y offset is the status bar height, which is 0 when the reflection lookup fails,
		// leaving the toast at the very top.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getStatusBarHeight(activity));
		toast.show();
		if (TextUtils.isEmpty(account.phone))
		{
			showDelayedTip("绑定手机, 账号更安全", "温馨提示");
		}
	}

}
