package com.elvario.gotoschool.ty;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** The start (README): brings up the app, performs the Unity-side calls of -Dcalls and prints what came back. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /** Points the app's server settings at the stand-in server; each part adds its lines here. */
    static void pointSettingsAt(String base) {
        com.selrovan.usersdk.HttpService.baseUrl = base;
    }

    @Test
    public void run() throws Exception {
        String base = standin.StandInServer.start();
        pointSettingsAt(base);
        // -Dsim=46000 (MCC+MNC) puts in a SIM of that operator; none by default
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator(System.getProperty("sim", ""));
        System.out.println("stand-in server " + base + ", application " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity front = Robolectric.buildActivity(GoToSchoolActivity.class).setup().get();
        front = report(front, 0, 0);
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.isBlank()) continue;
            System.out.println("== " + call.trim());
            int toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
            int dialogs = ShadowDialog.getShownDialogs().size();
            int shares = WXAPIFactory.sent.size();
            String[] w = call.trim().split("\\s+");
            boolean found = false;
            for (Method m : GoToSchoolActivity.class.getMethods()) {
                if (m.getName().equals(w[0]) && m.getParameterCount() == w.length - 1) {
                    Object[] args = new Object[w.length - 1];
                    for (int i = 0; i < args.length; i++) {
                        args[i] = m.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(w[i + 1]) : w[i + 1];
                    }
                    try {
                        m.invoke(null, args);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        System.out.println("threw " + e.getCause());
                    }
                    found = true;
                }
            }
            if (!found) System.out.println("no static method " + w[0] + " with " + (w.length - 1) + " argument(s)");
            ShadowLooper.idleMainLooper();
            for (SendMessageToWX.Req r : WXAPIFactory.sent.subList(shares, WXAPIFactory.sent.size())) {
                System.out.println("WeChat share: " + r.message.title + " " + r.message.mediaObject.webpageUrl + " scene " + r.scene);
            }
            front = report(front, toasts, dialogs);
        }
    }

    private static Activity report(Activity front, int toasts, int dialogs) {
        ShadowLooper.idleMainLooper();
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (Toast t : shown.subList(toasts, shown.size())) {
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(t), "text"));
        }
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        for (Dialog d : ds.subList(dialogs, ds.size())) {
            System.out.print("dialog: " + shadowOf(d).getTitle());
            if (d instanceof AlertDialog) {
                System.out.print(" / " + shadowOf((AlertDialog) d).getMessage() + " / buttons:");
                for (int b = -1; b >= -3; b--) {
                    if (((AlertDialog) d).getButton(b) != null && ((AlertDialog) d).getButton(b).getVisibility() == View.VISIBLE)
                        System.out.print(" [" + ((AlertDialog) d).getButton(b).getText() + "]");
                }
            }
            System.out.println();
        }
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("started activity: " + i);
            try {
                front = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
            } catch (Exception e) {
                System.out.println("  not brought up: " + e);
            }
        }
        System.out.println("screen " + front.getClass().getSimpleName() + (front.isFinishing() ? " (finishing)" : "") + ":");
        views(front.findViewById(android.R.id.content), "  ");
        return front;
    }

    private static void views(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        try {
            if (v.getId() != View.NO_ID) id = " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            // an id made at run time
        }
        System.out.println(indent + v.getClass().getSimpleName() + id + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
        if (v instanceof ViewGroup) {
            for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) views(((ViewGroup) v).getChildAt(c), indent + "  ");
        }
    }
}
