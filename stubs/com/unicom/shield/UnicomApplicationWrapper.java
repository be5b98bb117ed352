/*
 * Stand-in for China Unicom's shield application wrapper (its SDK can't be had here): a plain Application.
 */
package com.unicom.shield;

import android.app.Application;

public class UnicomApplicationWrapper extends Application {
}
