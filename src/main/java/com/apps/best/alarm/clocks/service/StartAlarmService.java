/*
 * Schedules the next firing of one alarm as queued background work. enqueueWork hands in an intent
 * carrying the Alarm parcel. onHandleWork computes the next time the alarm's hour and minute
 * occur. It then registers PendingIntents with AlarmManager that open WakeUpActivity and send
 * ACTION_ALARM_FIRE to WakeUpBroadcastReciever, with the calls chosen by API level. Last, it
 * starts NotificationService with the same alarm so its notification is shown in the foreground.
 */
package com.apps.best.alarm.clocks.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;

import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.apps.best.alarm.clocks.model.Alarm;
import com.apps.best.alarm.clocks.ui.AlarmActivity;
import com.apps.best.alarm.clocks.ui.WakeUpActivity;

import java.util.Calendar;

public class StartAlarmService extends JobIntentService {
    public static final String CUSTOM_INTENT = "com.test.intent.action.ALARM";
    /**
     * Job id that JobIntentService uses to group this work; every enqueueWork call passes it.
     */
    public static final int JOB_ID = 1312;
    /**
     * This and the two SHIFT_ID offsets below are added to the alarm id to form separate request
     * codes. That way the backup launch and the two broadcasts do not replace the alarm's main
     * PendingIntent.
     */
    public static final int SHIFT_ID_FOR_BACKUP_INTENT = 333;
    /**
     * Delay in milliseconds of the backup launch on API 23 and up. For example, an alarm at
     * 07:00:00 gets a backup at 07:00:10.
     */
    private static final long SHIFT_TIME = 10000L;
    private static final long SHIFT_TIME_BROADCAST = 5000L;
    /**
     * Delay in milliseconds of the second alarm-clock entry on API 21 and up. For example,
     * 07:00:00 plus 17 s gives 07:00:17.
     */
    private static final long SHIFT_TIME_BROADCAST_SET_ALARM_CLOCK = 17000L;
    private static final int SIGNAL_BEFORE_WAKEUP = 46326;
    private static final int SHIFT_ID_FOR_BROADCAST_INTENT = 34834;
    private static final int SHIFT_ID_FOR_SETALARMCLOCK_BROADCAST_INTENT = 3245;
    private AlarmManager.AlarmClockInfo alarmClockInfoToBroadcast;

    /**
     * Callers queue work here under JOB_ID; onHandleWork later runs on a worker thread.
     */
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, StartAlarmService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // The alarm extra is required: its id builds every request code below.
        Alarm alarm = intent.getParcelableExtra("alarm");
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intentToNotification = new Intent(this, NotificationBroadcastReceiver.class);
        intentToNotification.setAction(CUSTOM_INTENT);
        PendingIntent.getBroadcast(this, 1, intentToNotification, PendingIntent.FLAG_CANCEL_CURRENT);

        // Time at which the alarm goes off
        final Calendar trueCalendar = Calendar.getInstance();
        Intent notificationIntent = new Intent(this, WakeUpActivity.class);
        notificationIntent.putExtra(ConstantStorage.APP_ALARM_ID, alarm.getId());
        notificationIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The request code is the alarm id as an int. For example, id 5 gives 5 for the main
        // launch, 338 for the backup, and 34839 and 3250 for the two broadcasts.
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent when the same alarm is scheduled
        // again.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, alarm.getId().intValue(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent backupPendingIntent = PendingIntent.getActivity(this, alarm.getId().intValue() + SHIFT_ID_FOR_BACKUP_INTENT, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent broadcastIntent = new Intent(this, WakeUpBroadcastReciever.class);
        broadcastIntent.setAction(ConstantStorage.ACTION_ALARM_FIRE);
        broadcastIntent.putExtra(ConstantStorage.APP_ALARM_ID, alarm.getId());
        broadcastIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The broadcasts' request codes come from the alarm id, as SignalManager.cancelAlarm
        // rebuilds them, so each alarm keeps its own.
        PendingIntent wakeUpService = PendingIntent.getBroadcast(this, alarm.getId().intValue() + SHIFT_ID_FOR_BROADCAST_INTENT, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent wakeUpBroadcast = PendingIntent.getBroadcast(this, alarm.getId().intValue() + SHIFT_ID_FOR_SETALARMCLOCK_BROADCAST_INTENT, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar nowCalendar = Calendar.getInstance();

        trueCalendar.setTimeInMillis(System.currentTimeMillis());
        nowCalendar.setTimeInMillis(System.currentTimeMillis());

        // "now" is moved to second 10 while the target stays at second 0, so an alarm for the
        // current minute counts as passed. For example, now 07:00:03 becomes 07:00:10, which is
        // after 07:00:00, so the alarm moves to tomorrow. At 06:59:55 it becomes 06:59:10, and the
        // alarm stays today.
        nowCalendar.set(Calendar.SECOND, 10);
        trueCalendar.set(Calendar.HOUR_OF_DAY, alarm.getHour());
        trueCalendar.set(Calendar.MINUTE, alarm.getMinute());
        trueCalendar.set(Calendar.SECOND, 0);

        // Time already passed today: move to tomorrow
        if(nowCalendar.after(trueCalendar))
        {
            // add on DATE rolls the month and year as needed, so 31 December becomes 1 January.
            trueCalendar.add(Calendar.DATE,1);
        }

        // On API 21 and up, two alarm clocks are set. The first opens WakeUpActivity at the alarm
        // time, and the second sends the fire broadcast 17 s later. Both give AlarmActivity as the
        // intent shown for the clock.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            PendingIntent mainAlarmPendingIntent = PendingIntent.getActivity(this, 39, new Intent(this, AlarmActivity.class),PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(trueCalendar.getTimeInMillis(), mainAlarmPendingIntent), pendingIntent);
            alarmClockInfoToBroadcast = new AlarmManager.AlarmClockInfo(trueCalendar.getTimeInMillis() + SHIFT_TIME_BROADCAST_SET_ALARM_CLOCK, mainAlarmPendingIntent);
            alarmManager.setAlarmClock(alarmClockInfoToBroadcast, wakeUpBroadcast);
        }

        // These calls run in addition to the alarm clocks above. Below API 19, set is used; API 19
        // to 22 use setExact; API 23 and up use setAndAllowWhileIdle, which may fire in Doze but
        // is not exact, and adds the 10 s backup launch.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, trueCalendar.getTimeInMillis(), pendingIntent);
            alarmManager.set(AlarmManager.RTC_WAKEUP, trueCalendar.getTimeInMillis(), wakeUpService);
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, trueCalendar.getTimeInMillis(), pendingIntent);
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, trueCalendar.getTimeInMillis(), wakeUpService);
        }
        else {
            // Backup launch shortly after the main alarm time
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trueCalendar.getTimeInMillis()+SHIFT_TIME, backupPendingIntent);
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trueCalendar.getTimeInMillis(), wakeUpService);
        }

        // On API 26 and up, the service is started with startForegroundService.
        // NotificationService must then call startForeground, which it does when the alarm extra
        // is present.
        Intent notificationService = new Intent(this, NotificationService.class);
        if (alarm!=null) {
            notificationService.putExtra("alarm", alarm);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(this, notificationService);
            } else {
                startService(notificationService);
            }
        }
    }

    @Override
    public void onCreate(){
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
