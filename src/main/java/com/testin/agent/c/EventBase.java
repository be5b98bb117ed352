package com.testin.agent.c;

public class EventBase {
    /**
     * Fixed version strings sent with every event built on this class.
     */
    private String sdkVersion = "5.2.0";
    private String protocolVersion = "2.1.0";
    private String name = "NA";
    private int status = 0;
    protected long timestamp = 0;

    public EventBase(String name, long timestamp) {
        this.timestamp = timestamp;
        this.name = name;
    }

    public native String serialize();
}
