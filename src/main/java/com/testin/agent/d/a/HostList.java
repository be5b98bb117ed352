package com.testin.agent.d.a;

/**
 * Collector hosts, tried in the given order.
 */
public class HostList {
    public final String[] hosts;

    public HostList(String[] hosts) {
        this.hosts = hosts;
    }
}
