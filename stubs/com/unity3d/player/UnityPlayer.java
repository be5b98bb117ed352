/*
 * Stand-in for the Unity engine's player view (the engine can't be had here). It is a plain
 * FrameLayout; UnitySendMessage records and prints each message that the Java side sends to the
 * game, so that a run or a test can read the results.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Every message sent, as "object.method(message)", oldest first. */
    public static final List<String> messages = new ArrayList<String>();

    public boolean paused;
    public boolean quit;
    public boolean hasWindowFocus;
    public Configuration configuration;
    public final List<InputEvent> events = new ArrayList<InputEvent>();

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String object, String method, String message) {
        String line = object + "." + method + "(" + message + ")";
        synchronized (messages) {
            messages.add(line);
        }
        System.out.println("UnitySendMessage " + line);
    }

    public void quit() {
        quit = true;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void configurationChanged(Configuration newConfig) {
        configuration = newConfig;
    }

    public void windowFocusChanged(boolean hasFocus) {
        hasWindowFocus = hasFocus;
    }

    public boolean injectEvent(InputEvent event) {
        events.add(event);
        return true;
    }
}
