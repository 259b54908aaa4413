/*
 * Forwards each broadcast it receives, whatever its action, to RebootBroadcastReciever as a new
 * explicit broadcast, which re-sets enabled alarms.
 */
package com.apps.best.alarm.clocks.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DateChangeBroadcastReceiver extends BroadcastReceiver {
    public DateChangeBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        intent = new Intent(context, RebootBroadcastReciever.class);
        context.sendBroadcast(intent);
    }
}
