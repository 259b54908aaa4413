/*
 * Enters the foreground with the shared notification and loads the alarm named by the id extra
 * through the SignalManager singleton. It passes that alarm to cancelExtendAlarm and stops itself.
 * Unlike AlarmNotificationCancelService, it shows no toast.
 */
package com.apps.best.alarm.clocks.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.apps.best.alarm.clocks.manager.AlarmNotificationManager;
import com.apps.best.alarm.clocks.manager.SignalManager;
import com.apps.best.alarm.clocks.model.Alarm;

public class ExtendAlarmNotificationCancelService extends Service {

    /**
     * Same foreground id as AlarmNotificationCancelService.
     */
    private int id = 43;
    private SignalManager signalManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(id, AlarmNotificationManager.getNotification(getApplicationContext()));

        signalManager = SignalManager.getInstance(getApplicationContext());
        // A missing extra gives id 0L.
        Alarm alarm = signalManager.getAlarm(intent.getLongExtra(ConstantStorage.APP_ALARM_ID, 0L));
        signalManager.cancelExtendAlarm(alarm);
        stopSelf();

        return START_STICKY;
    }
}
