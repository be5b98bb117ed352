/*
 * A single public static flag, false until some code sets it.
 */
package com.bramelio.plugin.config;

public final class SdkState {
    public static boolean ready;
}
