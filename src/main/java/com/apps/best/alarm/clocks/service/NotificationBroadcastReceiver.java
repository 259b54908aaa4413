/*
 * StartAlarmService wraps this receiver in a broadcast PendingIntent with its CUSTOM_INTENT
 * action. onReceive takes no action on delivery.
 */
package com.apps.best.alarm.clocks.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    /**
     * These constants hold the same values as the like-named ones in StartAlarmService.
     */
    public static final int JOB_ID = 1312;
    public static final String CHANNEL_ID = "channel1";
    public static final String CHANNEL_NAME = "my_channel";
    public static final int SHIFT_ID_FOR_BACKUP_INTENT = 333;
    private static final long SHIFT_TIME = 10000L;
    private static final long SHIFT_TIME_BROADCAST = 5000L;
    private static final long SHIFT_TIME_BROADCAST_SET_ALARM_CLOCK = 17000L;
    private static final int SIGNAL_BEFORE_WAKEUP = 46326;
    private static final int SHIFT_ID_FOR_BROADCAST_INTENT = 34834;
    private static final int SHIFT_ID_FOR_SETALARMCLOCK_BROADCAST_INTENT = 3245;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
