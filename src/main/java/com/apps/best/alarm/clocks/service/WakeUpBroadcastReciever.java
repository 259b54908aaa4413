/*
 * Receives the alarm broadcast and brings up the ringing screen. onReceive looks up the alarm by
 * the intent's id in the "ALARMS" database, keeps its music path, and returns unless the current
 * weekday is enabled on the alarm. On Android 10 and later it builds a notification channel whose
 * sound is the alarm tune, then posts a full-screen notification that opens WakeUpActivity; on
 * older versions it starts WakeUpActivity directly. The alarm, alarmPath and channelId fields
 * carry state from onReceive into the two notification helpers, so they must be set in that order.
 */
package com.apps.best.alarm.clocks.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.apps.best.alarm.clocks.model.Alarm;
import com.apps.best.alarm.clocks.model.AlarmDao;
import com.apps.best.alarm.clocks.model.DaoMaster;
import com.apps.best.alarm.clocks.model.DaoSession;
import com.apps.best.alarm.clocks.ui.WakeUpActivity;

import java.util.Calendar;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class WakeUpBroadcastReciever extends BroadcastReceiver {

    private DaoMaster.DevOpenHelper mHelper;
    private Database mDb;
    private AlarmDao mAlarmDao;
    private DaoSession daoSession;
    private Alarm alarm;
    private String alarmPath;
    /**
     * Default alarm sound, used when the alarm has no music path.
     */
    private Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
    /**
     * Starts as the base id; createNotificationChannel replaces it and startActivityNotification
     * reads it, so the channel must be created first.
     */
    private String channelId = ConstantStorage.CHANNEL_ID;


    /**
     * A channel's sound cannot be changed after creation, and a deleted channel comes back with its
     * old settings when its id is used again, so each tune gets its own channel id. The channels
     * of other tunes are deleted; this keeps the sound equal to the alarm's current tune.
     */
    private void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The same tune URI always hashes to the same id, so an unchanged tune reuses its
            // channel; a negative hash puts a minus sign after the base id.
            channelId = ConstantStorage.CHANNEL_ID + (alarmPath != null ? Uri.parse(alarmPath) : uri).hashCode();
            // Every older channel of this receiver, found by the shared prefix, is removed, so
            // only the current tune's channel remains.
            for (NotificationChannel channel : notificationManager.getNotificationChannels()) {
                if (channel.getId().startsWith(ConstantStorage.CHANNEL_ID) && !channel.getId().equals(channelId))
                    notificationManager.deleteNotificationChannel(channel.getId());
            }
            NotificationChannel serviceChannel = new NotificationChannel(
                    channelId,
                    ConstantStorage.CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH
            );
            if (alarmPath != null)
                serviceChannel.setSound(Uri.parse(alarmPath), null);
            else
                serviceChannel.setSound(uri, null);
            notificationManager.createNotificationChannel(serviceChannel);

        }
    }


    /**
     * Posts a high-priority alarm notification whose full-screen intent opens WakeUpActivity for
     * the loaded alarm.
     */
    private void startActivityNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent wakeUpIntent = new Intent(context, WakeUpActivity.class);
        wakeUpIntent.putExtra(ConstantStorage.APP_ALARM_ID, alarm.getId());
        wakeUpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so it carries the newest alarm id.
        PendingIntent fullScreenIntent = PendingIntent.getActivity(context, 1413, wakeUpIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder= new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Wake Up")
                .setContentText("Wake Up...")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setFullScreenIntent(fullScreenIntent, true)
                .setAutoCancel(true);
        if (alarmPath != null)
            builder.setSound(Uri.parse(alarmPath));
        else
            builder.setSound(uri);

        // A fixed notification id means a new alarm replaces any earlier one still shown.
        notificationManager.notify(12, builder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {


        try {

            mHelper = new DaoMaster.DevOpenHelper(context, "ALARMS");
            mDb = mHelper.getWritableDb();
            daoSession = new DaoMaster(mDb).newSession();
            mAlarmDao = daoSession.getAlarmDao();
            QueryBuilder<Alarm> builder = mAlarmDao.queryBuilder();

            // A missing extra looks up id 0; if the lookup throws NullPointerException, the catch
            // block repeats it once and a second failure propagates.
            builder.where(AlarmDao.Properties.Id.eq(intent.getLongExtra(ConstantStorage.APP_ALARM_ID, 0)));
            alarm = builder.unique();
            mDb.close();

        } catch (NullPointerException e) {
            mHelper = new DaoMaster.DevOpenHelper(context, "ALARMS");
            mDb = mHelper.getWritableDb();
            daoSession = new DaoMaster(mDb).newSession();
            mAlarmDao = daoSession.getAlarmDao();
            QueryBuilder<Alarm> builder = mAlarmDao.queryBuilder();

            builder.where(AlarmDao.Properties.Id.eq(intent.getLongExtra(ConstantStorage.APP_ALARM_ID, 0)));
            alarm = builder.unique();
            mDb.close();
        }

        // No stored alarm matches the id: nothing rings.
        if (alarm == null) return;
        // A null music path leaves the default alarm sound in use.
        try {
            alarmPath = alarm.getMusicPath();
        } catch (NullPointerException e) {

        }


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int day = calendar.get(Calendar.DAY_OF_WEEK);


        // Same weekday gate as the pre-alarm receiver: a day that is off for this alarm ends the
        // receiver.
        switch (day) {
            case Calendar.FRIDAY:
                if (!alarm.getFriday()) {
                    return;
                }
                break;
            case Calendar.SATURDAY:
                if (!alarm.getSaturday()) {
                    return;
                }
                break;
            case Calendar.SUNDAY:
                if (!alarm.getSunday()) {
                    return;
                }
                break;
            case Calendar.MONDAY:
                if (!alarm.getMonday()) {
                    return;
                }
                break;
            case Calendar.TUESDAY:
                if (!alarm.getTuesday()) {
                    return;
                }
                break;
            case Calendar.WEDNESDAY:
                if (!alarm.getWednesday()) {
                    return;
                }
                break;
            case Calendar.THURSDAY:
                if (!alarm.getThursday()) {
                    return;
                }
                break;
        }

        // Versions above P are Android 10 and later, where starting an activity from the
        // background is restricted, so a full-screen notification is used instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
        {
            createNotificationChannel(context);
            startActivityNotification(context);
        } else
        {
            Intent wakeUpActivity = new Intent(context, WakeUpActivity.class);
            // The final setFlags call decides the flags: NEW_TASK, needed to start an activity
            // from a receiver's context, and CLEAR_TASK, so the screen opens in a fresh task.
            wakeUpActivity.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra(ConstantStorage.APP_ALARM_ID, alarm.getId());
            context.startActivity(wakeUpActivity);
        }


    }
}
