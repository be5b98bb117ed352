/*
 * A SignalReceiver whose update only calls NetworkMonitor.refresh.
 */
package com.fentenix.device;

final class DefaultSignalReceiver extends SignalReceiver {
    @Override
    public void update() {
        NetworkMonitor.refresh();
    }
}
