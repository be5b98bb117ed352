/*
 * Small helpers for the mid package: reading the phone's device id behind a permission check,
 * looking up permissions, testing for blank strings and mid length, and wrapping UTF-8 text in
 * Base64 for stored values. Failures are logged under the "MID" tag and turned into empty or false
 * results instead of exceptions.
 */
package com.tencent.mid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

public final class MidUtils
{

    static String getDeviceId2(Context context)
    {
        try
        {
            // Without READ_PHONE_STATE the call skips the telephony lookup and falls through to
            // the empty result.
            if(hasPermission(context, "android.permission.READ_PHONE_STATE"))
            {
                String s = ((TelephonyManager)context.getSystemService("phone")).getDeviceId();
                // A null device id is turned into "", so callers never see null.
                return s != null ? s : "";
            } else
            {
                Log.i("MID", "Could not get permission of android.permission.READ_PHONE_STATE");
            }
        }
        catch(Throwable throwable)
        {
            // Any other failure, such as a missing telephony service, also ends in "".
            Log.w("MID", throwable);
        }
        return "";
    }

    static void putIfNotEmpty(JSONObject jsonobject, String s, String s1)
    throws JSONException
    {
        // Null, empty and whitespace-only values are skipped, so the key is absent rather than
        // empty.
        if(isNotEmpty(s1))
            jsonobject.put(s, s1);
    }

    /**
     * True only when the package manager reports granted. Any thrown error is logged and
     * yields false.
     */
    static boolean hasPermission(Context context, String s)
    {
        boolean flag = false;
        try
        {
            if(context.getPackageManager().checkPermission(s, context.getPackageName()) == PackageManager.PERMISSION_GRANTED)
                flag = true;
        }
        catch(Throwable throwable)
        {
            logError("checkPermission error", throwable);
        }
        return flag;
    }

    static native String b(Context context);

    static boolean isNotEmpty(String s)
    {
        return s != null && s.trim().length() != 0;
    }

    public static boolean isValidMid(String s)
    {
        // A mid is accepted only when its trimmed length is at least 40 characters, so the
        // placeholder "0" fails this test.
        return s != null && s.trim().length() >= 40;
    }

    private static void logError(String s, Throwable throwable)
    {
        Log.e("MID", s, throwable);
    }

    // f encodes the stored text as Base64 and g decodes it.
    static String f(String s)
    throws UnsupportedEncodingException
    {
        // NO_WRAP keeps the encoded text on one line, with no newline characters.
        return Base64.encodeToString(s.getBytes("UTF-8"), Base64.NO_WRAP);
    }

    static String g(String s)
    throws UnsupportedEncodingException
    {
        return new String(Base64.decode(s, Base64.NO_WRAP), "UTF-8");
    }
}
