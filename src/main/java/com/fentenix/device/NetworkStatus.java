package com.fentenix.device;

import android.net.NetworkInfo;

public final class NetworkStatus {
    private static final NetworkStatus UNKNOWN = new NetworkStatus(NetworkCategory.NONE, NetworkType.NONE);
    private NetworkInfo networkInfo;
    private boolean connected = false;
    private String detail = null;
    private NetworkType type = NetworkType.NONE;
    private NetworkCategory category = NetworkCategory.NONE;

    private NetworkStatus() {
    }

    private NetworkStatus(NetworkCategory networkCategory, NetworkType networkType) {
        this.category = networkCategory;
        this.type = networkType;
    }

    private String getDetail() {
        return this.detail == null ? "" : this.detail;
    }

    public final boolean isConnected() {
        return this.connected;
    }

    public final NetworkType getType() {
        return this.type;
    }

    public final NetworkCategory getCategory() {
        return this.category;
    }

    @Override
    public final native String toString();

    @Override
    public final native boolean equals(Object obj);

    public static native NetworkStatus a(NetworkInfo networkInfo);
}
