/*
 * Cancels a stored alarm when started. It enters the foreground with the shared notification, then
 * loads the alarm named by the id extra through the SignalManager singleton. It passes that alarm
 * to cancelAlarm, shows a deletion toast and stops itself.
 */
package com.apps.best.alarm.clocks.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.apps.best.alarm.clocks.manager.AlarmNotificationManager;
import com.apps.best.alarm.clocks.manager.SignalManager;
import com.apps.best.alarm.clocks.model.Alarm;

public class AlarmNotificationCancelService extends Service {

    /**
     * Foreground notification id. ExtendAlarmNotificationCancelService uses the same value.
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
        // Entering the foreground comes before the lookup and cancel work.
        startForeground(id, AlarmNotificationManager.getNotification(getApplicationContext()));

        signalManager = SignalManager.getInstance(getApplicationContext());
        // A missing extra gives id 0L. What happens for an id with no stored alarm is up to
        // SignalManager.
        Alarm alarm = signalManager.getAlarm(intent.getLongExtra(ConstantStorage.APP_ALARM_ID, 0L));
        signalManager.cancelAlarm(alarm);
        Toast.makeText(getApplicationContext(), R.string.message_delete_alarm, Toast.LENGTH_LONG).show();
        stopSelf();

        return START_STICKY;
    }
}
