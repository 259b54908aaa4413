/*
 * Opens SubscriptionActivity from any context, adding FLAG_ACTIVITY_NEW_TASK when the context is
 * not an Activity, because the platform requires a task for such starts.
 */
package com.apps.best.alarm.clocks.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.apps.best.alarm.clocks.pro.SubscriptionActivity;

public class BillingHelper {
    public static void openSubscriptionActivity(Context context) {
        Intent intent = new Intent(context, SubscriptionActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
