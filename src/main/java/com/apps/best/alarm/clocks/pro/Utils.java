/*
 * Static helpers for the pro screens: one builds a browser intent for a link, the others build the
 * auto-renewal disclosure texts shown under subscription prices, with the price string inserted
 * verbatim.
 */
package com.apps.best.alarm.clocks.pro;

import android.content.Intent;
import android.net.Uri;

import com.apps.best.alarm.clocks.utils.AppUtils;

public class Utils {
    public static Intent openSite(String site) {
          Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(site));
          // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
          // activity.
          browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return browserIntent;
    }

    public static String getPurchaseAutoPayString() {
        return "https://support.google.com/googlenews/answer/7018481?co=GENIE.Platform%3DAndroid&hl=en at any time in Subscriptions on Google Play";
    }

    public static String getOfferAutoPayString(String price) {
      return
        " The first 3 days of trial usage are free, then " +
          price +
          " automatically. " +
          getPurchaseAutoPayString() +
          ".";
    }

    /**
     * The policy and terms URLs inserted here must match the strings TrialActivity's getLinkLabel
     * compares against; otherwise they appear under the cancellation label.
     */
    public static String getTrialAutoPayString(String price) {
        return
          "The first 3 days of trial usage are FREE, then " +
          price +
          " automatically. By using the app you agree to our " +
          "http://alarmclock.example/PrivacyPolicy.php" +
          " & to our " +
          AppUtils.ourTermsSite +
          ". https://support.google.com/googlenews/answer/7018481?co=GENIE.Platform%3DAndroid&hl=en any time in Subscriptions on Google Play.";
    }
}
