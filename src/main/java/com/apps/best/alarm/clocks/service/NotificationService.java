/*
 * Shows an alarm's main notification in the foreground. StartAlarmService starts it with the Alarm
 * parcel under "alarm", and AlarmNotificationManager builds the notification.
 */
package com.apps.best.alarm.clocks.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.apps.best.alarm.clocks.manager.AlarmNotificationManager;
import com.apps.best.alarm.clocks.model.Alarm;

public class NotificationService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, or a missing alarm skips startForeground.
        if(intent!=null) {
            Alarm alarm = intent.getParcelableExtra("alarm");
            if (alarm != null) {
                startForeground(1312, AlarmNotificationManager.sendMainNotification(alarm,this).build());
            }
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
