/*
 * Opens the wake-up screen for a fired alarm. It opens the greenDAO "ALARMS" database, loads the
 * Alarm whose id is in the intent's extra, and closes the database. If a row is found, it starts
 * WakeUpActivity in a new, cleared task with that id. The service stops itself after each start,
 * whether or not an alarm was found, and returns START_NOT_STICKY.
 */
package com.apps.best.alarm.clocks.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.apps.best.alarm.clocks.model.Alarm;
import com.apps.best.alarm.clocks.model.AlarmDao;
import com.apps.best.alarm.clocks.model.DaoMaster;
import com.apps.best.alarm.clocks.model.DaoSession;
import com.apps.best.alarm.clocks.ui.WakeUpActivity;

import java.util.Calendar;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class AlarmStartService extends Service {
    public static final String CHANNEL_ID = "channel1";
    public static final String CHANNEL_NAME = "my_channel";
    private Alarm alarm;
    private AlarmDao mAlarmDao;
    private Database mDb;
    private DaoMaster.DevOpenHelper mHelper;
    private DaoSession daoSession;

    public AlarmStartService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A new open helper is built on each start. The match is on the id column, so unique()
            // gives that one row or null. The database is closed before the alarm is used, so only
            // the loaded object is kept.
            mHelper = new DaoMaster.DevOpenHelper(this, "ALARMS");
            mDb = mHelper.getWritableDb();
            DaoMaster daoMaster = new DaoMaster(mDb);
            daoSession = daoMaster.newSession();
            mAlarmDao = daoSession.getAlarmDao();
            QueryBuilder<Alarm> qb = mAlarmDao.queryBuilder();
            // With no extra, the id defaults to 0L.
            qb.where(AlarmDao.Properties.Id.eq(intent.getLongExtra(ConstantStorage.APP_ALARM_ID, 0L)));
            alarm = qb.unique();
            mDb.close();
        } catch (NullPointerException e) {
            mHelper = new DaoMaster.DevOpenHelper(this, "ALARMS");
            mDb = mHelper.getWritableDb();
            DaoMaster daoMaster = new DaoMaster(mDb);
            daoSession = daoMaster.newSession();
            mAlarmDao = daoSession.getAlarmDao();
            QueryBuilder<Alarm> qb = mAlarmDao.queryBuilder();
            qb.where(AlarmDao.Properties.Id.eq(intent.getLongExtra(ConstantStorage.APP_ALARM_ID, 0L)));
            alarm = qb.unique();
            mDb.close();
        }
        // No stored alarm has this id: there is nothing to show, and the service is done.
        if (alarm == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The weekday comes from the current time in the device's default time zone.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());

        // A day that is not set falls through to the next day's check
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                if (alarm.getSunday()) {
                    break;
                }
            case Calendar.MONDAY:
                if (alarm.getMonday()) {
                    break;
                }
            case Calendar.TUESDAY:
                if (alarm.getTuesday()) {
                    break;
                }
            case Calendar.WEDNESDAY:
                if (alarm.getWednesday()) {
                    break;
                }
            case Calendar.THURSDAY:
                if (alarm.getThursday()) {
                    break;
                }
            case Calendar.FRIDAY:
                if (alarm.getFriday()) {
                    break;
                }
            case Calendar.SATURDAY:
                alarm.getSaturday();
                break;
            default:
                break;
        }
        // The alarm id is passed on under the same key it was read from, so the screen can find
        // the same row.
        Intent wakeUpIntent = new Intent(AlarmStartService.this, WakeUpActivity.class);
        // setFlags replaces all flags set by the addFlags calls before it, so only NEW_TASK and
        // CLEAR_TASK remain. NEW_TASK lets an activity start from a service context.
        wakeUpIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra(ConstantStorage.APP_ALARM_ID, alarm.getId());
        startActivity(wakeUpIntent);

        // One start opens one screen, so the service stops, and it is not restarted without an
        // intent.
        stopSelf();
        return START_NOT_STICKY;
    }

    /**
     * Started-only service; binding returns no interface.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
