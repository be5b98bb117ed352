/*
 * A snapshot of a NetworkInfo, built only by of: whether it was connected, its NetworkType, the
 * category taken from that type, and a detail string. Equality compares just those four values,
 * with a missing detail equal to "", so snapshots built from different NetworkInfo objects in the
 * same state are equal. NetworkMonitor relies on this equality to decide whether listeners hear of
 * a change.
 */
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
    public final String toString() {
        return "NetworkStatus[connected=" + connected + ", type=" + type + ", category=" + category + ", detail=" + getDetail() + "]";
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof NetworkStatus)) {
            return false;
        }
        NetworkStatus other = (NetworkStatus) obj;
        return connected == other.connected && type == other.type && category == other.category
                && getDetail().equals(other.getDetail());
    }

    public static NetworkStatus of(NetworkInfo networkInfo) {
        if (networkInfo == null) {
            // A null NetworkInfo, meaning no active network, maps to one shared status whose type
            // and category are NONE and which is not connected.
            return UNKNOWN;
        }
        NetworkStatus status = new NetworkStatus();
        status.networkInfo = networkInfo;
        status.connected = networkInfo.isConnected();
        // The detail is the extra info when present, otherwise the subtype name.
        status.detail = networkInfo.getExtraInfo() != null ? networkInfo.getExtraInfo() : networkInfo.getSubtypeName();
        status.type = NetworkType.of(networkInfo.getType(), networkInfo.getSubtype());
        status.category = status.type.category();
        return status;
    }
}
