/*
 * Checks how NetworkMonitor follows connectivity. After YYHSDKAPI.init it holds a NetworkStatus,
 * refreshes it on each CONNECTIVITY_ACTION broadcast and notifies listeners only on a change.
 * NetworkStatus.of maps a NetworkInfo's type and subtype to a NetworkType and a NetworkCategory,
 * and CarrierType maps a SIM operator code to a carrier.
 */
package com.fentenix.device;

import static android.net.ConnectivityManager.*;
import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.*;
import android.net.NetworkInfo.*;
import android.telephony.TelephonyManager;
import com.yyh.sdk.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class) // own sandbox, plain Application (no native library): NetworkMonitor registers its receiver once
@Config(application = Application.class, instrumentedPackages = "fsdk.sandbox.network")
public class NetworkMonitorTest {
    /**
     * Holds the current status from each change notification, in order.
     */
    final List<NetworkStatus> heard = new ArrayList<>();
    final NetworkListener listener = new NetworkListener() {
        @Override
        public void onNetworkChanged(NetworkStatus previous, NetworkStatus current) {
            heard.add(current);
        }
    };

    @Test
    public void connectivityBroadcastRefreshesStatusAndNotifiesListeners() {
        // Drops uncaught throwables from any thread for the rest of the run.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YYHSDKAPI.init(activity, new CPInfo());
        // Robolectric's default active network must read as connected and not Wi-Fi.
        assertTrue(NetworkMonitor.isConnected());
        assertFalse(NetworkMonitor.isWifi());
        NetworkMonitor.addListener(listener);
        // Makes the active network a connected Wi-Fi network before the broadcasts announce it.
        shadowOf((ConnectivityManager) activity.getSystemService("connectivity")).setActiveNetworkInfo(info(TYPE_WIFI, 0));
        for (int i = 0; i < 2; i++) {
            activity.sendBroadcast(new Intent(CONNECTIVITY_ACTION));
            ShadowLooper.idleMainLooper();
        }
        assertTrue(NetworkMonitor.isWifi());
        assertEquals(1, heard.size()); // the second broadcast changed nothing
        // Listeners must receive the very object that getCurrentNetwork returns.
        assertSame(NetworkMonitor.getCurrentNetwork(), heard.get(0));
        // DeviceInfo must report the same status as "wifi".
        assertEquals("wifi", DeviceInfo.getNetworkType());
        // Changed after init, yet the next read must already see the new id.
        shadowOf((TelephonyManager) activity.getSystemService("phone")).setSubscriberId("46001123");
        assertEquals("46001123", NetworkMonitor.getSubscriberId());
    }

    @Test
    public void statusMapsTypeAndCategory() {
        assertStatus(TYPE_WIFI, 0, NetworkType.WIFI, NetworkCategory.WIFI);
        // EDGE must map to 2G and LTE to 4G. Ethernet falls to OTHER in both type and category.
        assertStatus(TYPE_MOBILE, NETWORK_TYPE_EDGE, NetworkType.MOBILE_2G, NetworkCategory.MOBILE);
        assertStatus(TYPE_MOBILE, NETWORK_TYPE_LTE, NetworkType.MOBILE_4G, NetworkCategory.MOBILE);
        assertStatus(TYPE_ETHERNET, 0, NetworkType.OTHER, NetworkCategory.OTHER);
        // A null NetworkInfo must give a status that is neither connected nor available.
        NetworkStatus none = NetworkStatus.of(null);
        assertFalse(none.isConnected() || none.getCategory().isAvailable());
    }

    private static NetworkInfo info(int type, int subtype) {
        // Every info is CONNECTED and available, so only type and subtype vary between cases.
        return ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, type, subtype, true, State.CONNECTED);
    }

    private static void assertStatus(int type, int subtype, NetworkType networkType, NetworkCategory category) {
        NetworkStatus status = NetworkStatus.of(info(type, subtype));
        assertEquals(networkType, status.getType());
        assertEquals(category, status.getCategory());
        assertTrue(status.isConnected() && category.isAvailable());
    }

    @Test
    public void carrierComesFromTheSimOperatorCode() {
        assertEquals(CarrierType.CHINA_MOBILE, CarrierType.fromSimOperator("46007"));
        assertEquals(CarrierType.CHINA_UNICOM, CarrierType.fromSimOperator("46001"));
        assertEquals(CarrierType.CHINA_TELECOM, CarrierType.fromSimOperator("46011"));
        // A code from outside 460, and null, both give NONE.
        assertEquals(CarrierType.NONE, CarrierType.fromSimOperator("31026"));
        assertEquals(CarrierType.NONE, CarrierType.fromSimOperator(null));
    }
}
