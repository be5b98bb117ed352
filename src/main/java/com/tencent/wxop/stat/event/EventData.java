/*
 * Holds a single package-private key string and has no methods.
 */
package com.tencent.wxop.stat.event;

public class EventData
{
    String key;
}
