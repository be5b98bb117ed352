/*
 * Callback given the network status before and after a change.
 */
package com.fentenix.device;

public interface NetworkListener {
    void onNetworkChanged(NetworkStatus previous, NetworkStatus current);
}
