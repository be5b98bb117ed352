/*
 * Tracks the active network as a NetworkStatus snapshot, keeping the current and previous
 * snapshots and notifying weakly held listeners whenever refresh sees a change. Loading the class
 * runs refresh once and, if DeviceInfo already has an Activity, registers a receiver for
 * connectivity broadcasts on its application context, so DeviceInfo.init should run before this
 * class is first used. Each refresh also reads the SIM operator, trying the default subscription
 * and then slots 0 and 1, and maps it to a CarrierType.
 */
package com.fentenix.device;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NetworkMonitor {
     /** The SIM operator of a slot, or null. */
     private static String getSimOperator(Context context, int slot) {
        try {
            // Any failure, such as an empty slot whose subscription info is null or a denied
            // permission, yields null so the caller can try the next slot.
            int id = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(slot).getSubscriptionId();
            return ((TelephonyManager) context.getSystemService("phone")).createForSubscriptionId(id).getSimOperator();
        } catch (Exception e) {
            return null;
        }
    }

    private static Handler handler;
    private static CarrierType carrier = null;
    private static final SignalReceiver receiver = new DefaultSignalReceiver();
    /**
     * Declared before the static block because refresh there may call notifyListeners, which
     * iterates this list.
     */
    static final List listeners = new ArrayList();

    static {
        // Runs during class initialization, so the first status and the carrier are recorded
        // before any caller reads them.
        refresh();
        SignalReceiver.initialize();
        if (DeviceInfo.getActivity() != null)
            DeviceInfo.getActivity().getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void addListener(NetworkListener networkListener) {
        synchronized (listeners) {
            // Only a weak reference is kept, so a listener not held strongly elsewhere may be
            // collected and silently stop receiving changes.
            listeners.add(new WeakReference(networkListener));
        }
    }

    public static boolean hasActiveNetwork() {
        NetworkCategory category;
        NetworkStatus current = currentNetwork;
        if (current != null) {
            category = current.getCategory();
        } else {
            category = NetworkCategory.NONE;
        }
        return category.isAvailable();
    }

    public static boolean isWifi() {
        NetworkStatus current = currentNetwork;
        NetworkType type = current != null? current.getType(): NetworkType.NONE;
        return NetworkType.WIFI.equals(type);
    }

    public static boolean isConnected() {
        // Refreshing first means a call to isConnected can itself notify listeners of a change.
        refresh();
        return currentNetwork != null && currentNetwork.isConnected();
    }

    /** Reads the active network, notifies the listeners when it changed, and reads the carrier. */
    public static boolean refresh() {
        ConnectivityManager manager = (ConnectivityManager) DeviceInfo.getSystemService("connectivity");
        boolean changed = updateNetwork(NetworkStatus.of(manager != null ? manager.getActiveNetworkInfo() : null));
        if (changed) {
            notifyListeners();
        }
        detectCarrier();
        return changed;
    }

    /**
     * These fields have no initializer; since they come after the static block, an initializer
     * would run after it and erase the status that refresh just stored.
     */
    static NetworkStatus currentNetwork;
    static NetworkStatus previousNetwork;

    private static boolean updateNetwork(NetworkStatus networkStatus) {
        synchronized (NetworkMonitor.class) {
            boolean changed = false;
            // On the first call the new status is stored and the equality check below compares it
            // with itself, so the first call reports a change.
            if (currentNetwork == null) {
                previousNetwork = currentNetwork;
                currentNetwork = networkStatus;
                changed = true;
            }
            if (currentNetwork.equals(networkStatus)) {
                return changed;
            }
            // E.g. going from connected Wi-Fi to mobile: previous becomes the Wi-Fi status and
            // current the mobile one, and returning true makes refresh notify listeners with
            // (Wi-Fi, mobile).
            previousNetwork = currentNetwork;
            currentNetwork = networkStatus;
            return true;
        }
    }

    public static NetworkStatus getCurrentNetwork() {
        return currentNetwork;
    }

    public static String getSubscriberId() {
        String subscriberId = null;
        try {
            subscriberId = ((TelephonyManager) DeviceInfo.getSystemService("phone")).getSubscriberId();
        } catch (Exception e) {
        }
        return subscriberId;
    }

    static void notifyListeners() {
        if (listeners != null) {
            synchronized (listeners) {
                for (WeakReference reference : (List<WeakReference>) listeners) {
                    // Cleared references are skipped but remain in the list.
                    if (reference.get() != null) {
                        NetworkStatus previous = previousNetwork;
                        NetworkStatus current = currentNetwork;
                        ((NetworkListener) reference.get()).onNetworkChanged(previous, current);
                    }
                }
            }
        }
    }

    private static CarrierType detectCarrier() {
    	CarrierType detected = CarrierType.NONE;
        try {
            synchronized (NetworkMonitor.class) {
                carrier = CarrierType.fromSimOperator(getSimOperator());
                detected = carrier;
            }
            return detected;
        } catch (Exception e) {
            return detected;
        }
    }

    private static String getSimOperator() {
        String operator = null;
        try {
            operator = ((TelephonyManager) DeviceInfo.getSystemService("phone")).getSimOperator();
            // The default subscription's operator is tried first; slots 0 and 1 are consulted only
            // while the result is still empty.
            if (TextUtils.isEmpty(operator)) {
                operator = getSimOperator(DeviceInfo.getActivity(), 0);
            }
            if (TextUtils.isEmpty(operator)) {
                operator = getSimOperator(DeviceInfo.getActivity(), 1);
            }
        } catch (Exception e) {
            operator = null;
        }
        return operator;
    }
}
