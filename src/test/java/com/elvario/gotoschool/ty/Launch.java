/*
 * Runs the app once under Robolectric, with -Dsim choosing the SIM operator and -Dcalls listing
 * static GoToSchoolActivity methods to invoke in turn. After startup and after each call, report
 * prints the toasts and dialogs added since the counts taken just before, builds any started
 * activities and prints the visible view tree of the front screen.
 */
package com.elvario.gotoschool.ty;

import android.app.*;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.*;
import android.widget.*;
import java.io.PrintStream;
import java.lang.reflect.*;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** The start (README): brings up the app, performs the Unity-side calls of -Dcalls, prints what came back. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /** Points the app's server settings at the stand-in server. */
    static void pointSettingsAt(String base) {
        com.selrovan.usersdk.HttpService.baseUrl = base;
        com.testin.agent.e.ConfigKeys.baseUrl = base;
        com.testin.agent.d.ApmConfig.currentHost = base;
        com.yyh.sdk.YYHSDKAPI.payServer = base;
        // Only the stats upload gets a path appended; the other settings take the base as it is.
        com.fentenix.stats.UploadTask.serverUrl = base + "/stats";
    }

    private static final PrintStream out = System.out;
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        String base = standin.StandInServer.start();
        pointSettingsAt(base);
        // -Dsim=46000 (MCC+MNC) puts in a SIM of that operator; none by default
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(System.getProperty("sim", ""));
        out.println("server " + base + ", app " + app.getClass().getName());
        // Counts of 0 make the first report print everything shown during startup.
        Activity front = report(Robolectric.buildActivity(GoToSchoolActivity.class).setup().get(), 0, 0);
        // Calls are split on semicolons. For example, "DoBilling 3;DoExit" gives two calls, while
        // an empty or trailing entry splits to one empty word and is skipped.
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] w = call.trim().split("\\s+");
            if (w[0].isEmpty()) continue;
            out.println("== " + call.trim());
            // Taken before the call so that report prints only what this call added.
            int toasts = shadowOf(app).getShownToasts().size(), dialogs = ShadowDialog.getShownDialogs().size();
            int found = 0;
            for (Method m : GoToSchoolActivity.class.getMethods()) {
                // A method must match both name and argument count. Because of found++ > 0, only
                // the first match runs; a later method with the same name and arity is counted but
                // not invoked.
                if (!m.getName().equals(w[0]) || m.getParameterCount() != w.length - 1 || found++ > 0) continue;
                Object[] args = new Object[w.length - 1];
                for (int i = 0; i < args.length; i++) {
                    // An int parameter gets the word parsed as a number, and any other parameter
                    // gets the word as a String, so "DoBilling 3" passes the Integer 3.
                    args[i] = m.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(w[i + 1]) : w[i + 1];
                }
                try {
                    m.invoke(null, args);
                } catch (InvocationTargetException e) {
                    // An exception thrown by the method is printed, and the run goes on to the
                    // next call.
                    out.println("threw " + e.getCause());
                }
            }
            if (found == 0) out.println("no such static method");
            front = report(front, toasts, dialogs);
        }
    }

    /** Prints what came after the counts given (UnitySendMessage prints itself); brings up started activities. */
    private Activity report(Activity front, int toasts, int dialogs) throws Exception {
        // Runs work posted to the main thread first, so toasts, dialogs and started activities
        // from the call are in place.
        ShadowLooper.idleMainLooper();
        List<Toast> ts = shadowOf(app).getShownToasts();
        for (Toast t : ts.subList(toasts, ts.size())) {
            out.println("toast: " + ReflectionHelpers.getField(shadowOf(t), "text"));
        }
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        for (Dialog d : ds.subList(dialogs, ds.size())) {
            out.print("dialog: " + shadowOf(d).getTitle());
            if (d instanceof AlertDialog) {
                out.print(" / " + shadowOf((AlertDialog) d).getMessage() + " / buttons:");
                // -1, -2 and -3 are the positive, negative and neutral buttons; only visible ones
                // are printed.
                for (int b = -1; b >= -3; b--) {
                    Button button = ((AlertDialog) d).getButton(b);
                    if (button != null && button.getVisibility() == View.VISIBLE) out.print(" [" + button.getText() + "]");
                }
            }
            out.println();
        }
        // Each started activity is built with setup and becomes the front screen, so after several
        // starts the last one is printed.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            out.println("started activity: " + i);
            front = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        }
        out.println("screen " + front.getClass().getSimpleName() + (front.isFinishing() ? " (finishing):" : ":"));
        views(front.findViewById(android.R.id.content), "  ");
        return front;
    }

    /**
     * Prints one line per visible view, indented two more spaces per level, with TextView text in
     * quotes. A view that isn't VISIBLE hides its whole subtree.
     */
    private static void views(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        out.println(indent + v.getClass().getSimpleName() + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
        for (int c = 0; v instanceof ViewGroup && c < ((ViewGroup) v).getChildCount(); c++) {
            views(((ViewGroup) v).getChildAt(c), indent + "  ");
        }
    }
}
