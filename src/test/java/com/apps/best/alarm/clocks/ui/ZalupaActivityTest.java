/*
 * A Robolectric test of ZalupaActivity: on setup Appodeal native ads are initialised and an
 * "onNativeFailedToLoad" message is logged under the "apodeal" tag. After that the ad placeholder
 * stays visible, and a click on either the close icon or the parent container finishes the screen.
 */
package com.apps.best.alarm.clocks.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.apps.best.alarm.clocks.R;
import com.appodeal.ads.Appodeal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ZalupaActivityTest {

    @Test
    public void nativeAdFailsOverToAppodealNativeAndCloseOrParentFinishes() {
        ZalupaActivity activity = Robolectric.buildActivity(ZalupaActivity.class).setup().get();
        assertTrue(Appodeal.isInitialized(Appodeal.NATIVE));
        assertTrue(ShadowLog.getLogsForTag("apodeal").stream().anyMatch(item -> item.msg.equals("onNativeFailedToLoad")));
        // With no Appodeal ad either, the placeholder stays.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.boosterflAds).getVisibility());

        activity.findViewById(R.id.ivClosebooster).performClick();
        assertTrue(activity.isFinishing());

        // A new instance, because the first one is already finishing and would prove nothing about
        // the parent click.
        ZalupaActivity other = Robolectric.buildActivity(ZalupaActivity.class).setup().get();
        other.findViewById(R.id.booster_parent).performClick();
        assertTrue(other.isFinishing());
    }
}
