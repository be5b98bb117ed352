/*
 * Event kinds, each with a fixed code from getValue: CUSTOM 1, NETWORK_DETECTOR 2.
 */
package com.tencent.wxop.stat.event;

public enum EventType
{
    CUSTOM(1),
    NETWORK_DETECTOR(2);

    private final int value;

    EventType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
