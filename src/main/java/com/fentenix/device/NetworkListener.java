package com.fentenix.device;

public interface NetworkListener {
    default void onNetworkChanged(NetworkStatus previous, NetworkStatus current) {
    }
}
