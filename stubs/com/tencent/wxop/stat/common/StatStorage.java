/*
 * Stand-in for the session storage of the WeChat SDK's bundled stats library (not to be had here):
 * the events only keep a reference to it.
 */
package com.tencent.wxop.stat.common;

public class StatStorage {
}
