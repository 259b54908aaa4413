/*
 * Robolectric tests of AdHelper's failure paths, run in a plain Activity. Each check looks at what
 * a failure leaves behind: a retry button and message, Appodeal callbacks in the log, or a widget
 * listener told it failed.
 */
package com.apps.best.alarm.clocks.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.best.alarm.clocks.Adlistener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    private Activity activity;

    /** True when AdHelper logged this Appodeal callback, the only trace some failure paths leave. */
    private static boolean logged(String callback) {
        // Reads the log lines under the tag "apodeal" as it is spelled there, and matches the
        // message exactly.
        return ShadowLog.getLogsForTag("apodeal").stream().anyMatch(item -> item.msg.equals(callback));
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void rewardVideoFailureArmsRetryWhoseFailureShowsMessageAndDisablesButton() {
        TextView message = new TextView(activity);
        message.setVisibility(View.GONE);
        LinearLayout button = new LinearLayout(activity);

        // The first load is expected to fail, arming the button with a click listener while the
        // message stays hidden. The click retries, and that second failure shows the message and
        // disables the button.
        AdHelper.loadRewardVideo(activity, false, message, button);
        assertTrue(button.hasOnClickListeners());
        assertEquals(View.GONE, message.getVisibility());

        button.performClick();
        assertEquals(View.VISIBLE, message.getVisibility());
        assertFalse(button.isEnabled());
    }

    @Test
    public void interstitialAndFacebookWidgetEndInTheirFailurePaths() {
        // Only the log tells the two interstitial outcomes apart, so the failure callback must be
        // logged and the loaded one must not.
        AdHelper.loadInterWithCallback(activity, false);
        assertTrue(logged("onInterstitialFailedToLoad"));
        assertFalse(logged("onInterstitialLoaded"));

        FrameLayout container = new FrameLayout(activity);
        boolean[] failed = {false};
        AdHelper.addNativeWidgetFacebookBanner(container, new Adlistener() {
            @Override
            public void adListenerSuccess() {
            }

            @Override
            public void adListenerFailed() {
                failed[0] = true;
            }
        });
        // The flag is already set when the call returns, and no view was added to the container.
        assertTrue(failed[0]);
        assertEquals(0, container.getChildCount());
    }
}
