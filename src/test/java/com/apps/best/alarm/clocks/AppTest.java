/*
 * Robolectric tests for App. One checks what its onCreate leaves behind; the other feeds network
 * states to the static haveNetworkConnection through the shadow ConnectivityManager, with
 * network() building each NetworkInfo.
 */
package com.apps.best.alarm.clocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.apps.best.alarm.clocks.service.RebootBroadcastReciever;
import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Makes an available NetworkInfo of the given type, whose connected flag is the only thing
     * that varies between cases; subtype and detailed state are left at 0 and null.
     */
    private static NetworkInfo network(int type, String typeName, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, connected);
        // the shadow leaves the type name, which App compares, unset
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    @Test
    public void onCreateEnablesTheRebootReceiverAndStartsFlurry() {
        // Robolectric creates App before each test, so its onCreate has already run when these
        // asserts read the receiver's enabled state and the Flurry session.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, RebootBroadcastReciever.class)));
        assertTrue(FlurryAgent.isSessionActive());
    }

    @Test
    public void networkConnectionNeedsAConnectedWifiOrMobileNetwork() {
        ShadowConnectivityManager connectivity = shadowOf(context.getSystemService(ConnectivityManager.class));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", false));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        // Only Ethernet is connected here, and that is expected not to count as a connection.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, network(ConnectivityManager.TYPE_ETHERNET, "ETHERNET", true));
        assertFalse(App.haveNetworkConnection());

        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", true));
        assertTrue(App.haveNetworkConnection());

        // Wi-Fi off with mobile on is expected to count just as Wi-Fi on did.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", false));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true));
        assertTrue(App.haveNetworkConnection());
    }
}
