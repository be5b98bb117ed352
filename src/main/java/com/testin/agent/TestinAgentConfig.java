/*
 * The app key and the NDK-crash flag are fixed by the constructor and can only be read through
 * getters; permissions lists the internet and network-state permissions.
 */
package com.testin.agent;

/**
 * Settings the app hands to the agent before it starts.
 */
public class TestinAgentConfig {
    public static String[] permissions = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"};
    private String appKey;
    private boolean collectNDKCrash;

    public TestinAgentConfig(String appKey, boolean collectNDKCrash) {
        this.appKey = appKey;
        this.collectNDKCrash = collectNDKCrash;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isCollectNDKCrash() {
        return collectNDKCrash;
    }
}
