/*
 * Schedules, cancels and stores alarms. One shared instance owns a greenDAO session on the ALARMS
 * database and the system AlarmManager; add and edit persist an alarm and hand it to
 * StartAlarmService for its main schedule, update does so only when asked, and this class itself
 * schedules the optional pre-alarm signal and snoozed extensions. Each schedule uses a
 * PendingIntent whose request code is the alarm id plus a fixed offset, and the cancel methods
 * rebuild intents with the same component, action and code so the system matches and removes them.
 * Listeners are notified from cancelExtendAlarm, which cancelAlarm also calls.
 */
package com.apps.best.alarm.clocks.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.apps.best.alarm.clocks.App;
import com.apps.best.alarm.clocks.data.AlarmPreferenceManager;
import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.apps.best.alarm.clocks.model.Alarm;
import com.apps.best.alarm.clocks.model.AlarmDao;
import com.apps.best.alarm.clocks.model.DaoMaster;
import com.apps.best.alarm.clocks.model.DaoSession;
import com.apps.best.alarm.clocks.service.StartAlarmService;
import com.apps.best.alarm.clocks.service.WakeUpBroadcastReciever;
import com.apps.best.alarm.clocks.ui.AlarmActivity;
import com.apps.best.alarm.clocks.ui.PreAlarmActivity;
import com.apps.best.alarm.clocks.ui.WakeUpActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class SignalManager {

    private static final long SHIFT_TIME_BROADCAST = 5000;
    private static final long SHIFT_TIME_BROADCAST_SET_ALARM_CLOCK = 17000;
    /**
     * Request-code offsets keep each alarm's PendingIntents apart: for alarm id 7 the main
     * activity intent uses 7, its backup 340, the two broadcasts 34841 and 3252, the pre-alarm
     * pair 46333 and 46666, and the extension pair 43217 and 43550.
     */
    private static final int SHIFT_ID_FOR_BROADCAST_INTENT = 34834;
    private static final int SHIFT_ID_FOR_SETALARMCLOCK_BROADCAST_INTENT = 3245;
    /**
     * Backup alarms are set 10000 ms, that is 10 s, after the main trigger time.
     */
    private static final long SHIFT_TIME = 10000;
    public static final int SHIFT_ID_FOR_BACKUP_INTENT = 333;
    private static final int EXTEND_ALARM_PENDING_INTENT_ID = 43210;
    private static final int SIGNAL_BEFORE_WAKEUP = 46326;

    private static SignalManager instance;
    private AlarmManager mAlarmManager;
    private Context mContext;
    private AlarmDao mAlarmDao;
    private DaoSession daoSession;
    private Query<Alarm> mAlarmQuery;
    private List<OnChangeAlarmListener> mListeners;

    public interface OnChangeAlarmListener {
        void changeAlarm();
    }

    public SignalManager(Context context) {
        mContext = context;
        mAlarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        mListeners = new ArrayList<>();
        // DevOpenHelper drops and recreates the tables when the schema version changes. The stored
        // query sorts by IsOn ascending, so switched-off alarms come before switched-on ones.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "ALARMS");
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
        mAlarmDao = daoSession.getAlarmDao();

        QueryBuilder <Alarm> alarmQueryBuilder =  mAlarmDao.queryBuilder();
        mAlarmQuery = alarmQueryBuilder.orderAsc(AlarmDao.Properties.IsOn).build();
    }

    /**
     * Lazy, unsynchronized singleton: the first caller's context is kept for the life of the
     * instance and later contexts are ignored, while setInstance can swap the instance out.
     */
    public static SignalManager getInstance(Context context) {
        if (instance == null) {
            instance = new SignalManager(context);
        }
        return instance;
    }

    public static void setInstance(SignalManager instance) {
        SignalManager.instance = instance;
    }

    /**
     * The alarm is marked on before insert so the stored row and the schedule agree; insert
     * assigns the id that setAlarm and the request codes depend on.
     */
    public void addAlarm(Alarm alarm) {
        alarm.setIsOn(true);

        mAlarmDao.insert(alarm);
        setAlarm(alarm, true);
    }

    /**
     * Cancellation rebuilds PendingIntents equal to the scheduled ones: the system matches on
     * request code and intent identity (action, component, data), not extras or flags, so codes
     * and actions must stay in step with whatever scheduled them. Each one is both cancelled
     * itself and removed from AlarmManager, covering the activity pair, a broadcast with no
     * component and one aimed at WakeUpBroadcastReciever.
     */
    public void cancelAlarm(Alarm alarm) {
        App.get().updateWidget();
        cancelBeforeAlarm(alarm);

        Intent alarmReceiverActivityIntent= new Intent(mContext, WakeUpActivity.class);
        alarmReceiverActivityIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        alarmReceiverActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        alarmReceiverActivityIntent.putExtra(ConstantStorage.APP_ALARM_ID, alarm.getId());

        PendingIntent mainPendingIntent = PendingIntent.getActivity(mContext,
                alarm.getId().intValue(),
                alarmReceiverActivityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent backupPendingIntent = PendingIntent.getActivity(mContext,
                alarm.getId().intValue() + SHIFT_ID_FOR_BACKUP_INTENT,
                alarmReceiverActivityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(ConstantStorage.ACTION_ALARM_FIRE);
        broadcastIntent.putExtra(ConstantStorage.APP_ALARM_ID, alarm.getId());
        broadcastIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent broadcastPendingIntent =
                PendingIntent.getBroadcast(mContext, alarm.getId().intValue() + SHIFT_ID_FOR_BROADCAST_INTENT, broadcastIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent broadcastSetAlarmClockPendingIntent =
                PendingIntent.getBroadcast(mContext, alarm.getId().intValue() + SHIFT_ID_FOR_SETALARMCLOCK_BROADCAST_INTENT, broadcastIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        Intent alarmReceiverBroadcastIntent = new Intent(mContext, WakeUpBroadcastReciever.class);
        alarmReceiverBroadcastIntent.setAction(ConstantStorage.ACTION_ALARM_FIRE);
        alarmReceiverBroadcastIntent.putExtra(ConstantStorage.APP_ALARM_ID, alarm.getId());
        alarmReceiverBroadcastIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntentBroadcast = PendingIntent.getBroadcast(mContext, alarm.getId().intValue() + SHIFT_ID_FOR_BROADCAST_INTENT, alarmReceiverBroadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentBroadcastSetAlarmClock = PendingIntent.getBroadcast(mContext, alarm.getId().intValue() + SHIFT_ID_FOR_SETALARMCLOCK_BROADCAST_INTENT, alarmReceiverBroadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mainPendingIntent.cancel();
        backupPendingIntent.cancel();
        broadcastPendingIntent.cancel();
        broadcastSetAlarmClockPendingIntent.cancel();
        pendingIntentBroadcast.cancel();
        pendingIntentBroadcastSetAlarmClock.cancel();

        mAlarmManager.cancel(mainPendingIntent);
        mAlarmManager.cancel(backupPendingIntent);
        mAlarmManager.cancel(broadcastPendingIntent);
        mAlarmManager.cancel(broadcastSetAlarmClockPendingIntent);
        mAlarmManager.cancel(pendingIntentBroadcast);
        mAlarmManager.cancel(pendingIntentBroadcastSetAlarmClock);

        // The row is marked off and saved only after the system alarms are gone; the pre-alarm
        // pair is then cancelled a second time, followed by the extension and the main
        // notification.
        alarm.setIsOn(false);

        mAlarmDao.update(alarm);
        cancelBeforeAlarm(alarm);
        cancelExtendAlarm(alarm);

        AlarmNotificationManager.cancelMainNotification(alarm, mContext);

    }

    /**
     * The action "bef" plus the id and the codes id+46326 and that plus 333 must match
     * setSignalBeforeWakeup exactly, or the pre-alarm stays scheduled.
     */
    public void cancelBeforeAlarm(Alarm alarm) {
        Intent intent = new Intent(mContext, PreAlarmActivity.class);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("bef" + alarm.getId());

        intent.putExtra(ConstantStorage.APP_ALARM_ID_BEFORE_ALARM, alarm.getId());

        PendingIntent mainPendingIntent = PendingIntent.getActivity(mContext,
                alarm.getId().intValue() + SIGNAL_BEFORE_WAKEUP,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent backupPendingIntent = PendingIntent.getActivity(mContext,
                alarm.getId().intValue() + SIGNAL_BEFORE_WAKEUP + SHIFT_ID_FOR_BACKUP_INTENT,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        mainPendingIntent.cancel();
        backupPendingIntent.cancel();
        mAlarmManager.cancel(mainPendingIntent);
        mAlarmManager.cancel(backupPendingIntent);


    }


    /**
     * Mirrors the intents built in extendSignal; after clearing the extension it tells each
     * listener that the alarm changed.
     */
    public void cancelExtendAlarm(Alarm alarm){

        AlarmNotificationManager.cancelExtendNotification(alarm, mContext);

        Intent extendAlarmIntent = new Intent(mContext, WakeUpActivity.class);
        extendAlarmIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        extendAlarmIntent.setAction("extend" + alarm.getId());

        extendAlarmIntent.putExtra(ConstantStorage.APP_ALARM_ID, alarm.getId());

        PendingIntent mainPendingIntent = PendingIntent.getActivity(mContext, alarm.getId().intValue() + EXTEND_ALARM_PENDING_INTENT_ID,
                extendAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent backupPendingIntent = PendingIntent.getActivity(mContext,
                alarm.getId().intValue() + EXTEND_ALARM_PENDING_INTENT_ID + SHIFT_ID_FOR_BACKUP_INTENT,
                extendAlarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        mainPendingIntent.cancel();
        backupPendingIntent.cancel();
        mAlarmManager.cancel(mainPendingIntent);
        mAlarmManager.cancel(backupPendingIntent);

        for (OnChangeAlarmListener onChangeAlarmListener : mListeners) {
            onChangeAlarmListener.changeAlarm();
        }
    }


    /**
     * All schedules and the stored pre-alarm path are removed before the row is deleted, so
     * nothing left in AlarmManager refers to a deleted alarm.
     */
    public void deleteAlarm(Alarm alarm) {
        cancelAlarm(alarm);
        AlarmPreferenceManager.getInstance(App.getContext()).deletePreAlarmPath(alarm.getId());
        mAlarmDao.delete(alarm);
    }

    /**
     * Editing always turns the alarm back on before saving and scheduling it.
     */
    public void editAlarm(Alarm alarm) {
        App.get().updateWidget();

        alarm.setIsOn(true);
        mAlarmDao.update(alarm);
        setAlarm(alarm, true);
    }

    /**
     * Snooze: schedules the extension count minutes after date, so date 07:00 and count 5 give
     * 07:05. From API 21 the main intent goes through setAlarmClock, whose show intent opens
     * AlarmActivity; from API 23 a backup also fires at 07:05:10 through
     * setExactAndAllowWhileIdle, which can run in Doze; below 23 only setExact with the main
     * intent is used.
     */
    public void extendSignal(Date date, Alarm alarm, int count) {

        Calendar cal = Calendar.getInstance();

        Intent extendAlarmIntent = new Intent(mContext, WakeUpActivity.class);
        extendAlarmIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        extendAlarmIntent.setAction("extend" + alarm.getId());

        extendAlarmIntent.putExtra(ConstantStorage.APP_ALARM_ID, alarm.getId());

        PendingIntent mainPendingIntent = PendingIntent.getActivity(mContext, alarm.getId().intValue() + EXTEND_ALARM_PENDING_INTENT_ID,
                extendAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent backupPendingIntent = PendingIntent.getActivity(mContext,
                alarm.getId().intValue() + EXTEND_ALARM_PENDING_INTENT_ID + SHIFT_ID_FOR_BACKUP_INTENT,
                extendAlarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        cal.setTimeInMillis(date.getTime());

        cal.add(Calendar.MINUTE, count );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intentAlarmClock = new Intent(mContext, AlarmActivity.class);
            // Request code 41 is shared by every alarm-clock show intent here, so they resolve to
            // one PendingIntent that opens AlarmActivity.
            PendingIntent alarmClockPendingIntent = PendingIntent.getActivity(mContext, 41, intentAlarmClock, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(
                    cal.getTimeInMillis(), alarmClockPendingIntent);

            mAlarmManager.setAlarmClock(ac, mainPendingIntent);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    cal.getTimeInMillis() + SHIFT_TIME,
                    backupPendingIntent);

        } else {
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP,
                    cal.getTimeInMillis(), mainPendingIntent);

        }

        AlarmNotificationManager.sendExtendAlarmNotification(alarm, mContext, cal);
    }

    /**
     * Returns null when no row has this id, as greenDAO's unique does.
     */
    public Alarm getAlarm(Long id) {
        QueryBuilder<Alarm> qb = mAlarmDao.queryBuilder();
        qb.where(AlarmDao.Properties.Id.eq(id));
        return qb.unique();
    }

    public AlarmDao getAlarmDao() {
        return mAlarmDao;
    }

    public Query<Alarm> getAlarmQuery() {
        return mAlarmQuery;
    }

    /**
     * All stored alarms with no ordering applied, unlike getAlarmQuery, which sorts by IsOn.
     */
    public List<Alarm> getAlarms() {
        return getAlarmDao().queryBuilder().list();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void registerListener(OnChangeAlarmListener listener) {
        mListeners.add(listener);
    }

    /**
     * Schedules the pre-alarm signal here when it is enabled, then hands the main alarm to
     * StartAlarmService as a parcelable extra together with whether to notify; the work is
     * enqueued only if that extra reads back non-null.
     */
    public void setAlarm(Alarm alarm,boolean needSendNotification) {

        if(alarm.getPredSignalIsOn()){
            setSignalBeforeWakeup(alarm);
        }

        Intent startServiceIntent = new Intent(mContext, StartAlarmService.class);
        startServiceIntent.putExtra("alarm", alarm);
        startServiceIntent.putExtra("sendNotification",needSendNotification);

        if(startServiceIntent.getParcelableExtra("alarm")!=null){
            StartAlarmService.enqueueWork(mContext,startServiceIntent);
        }
    }

    public void setAlarmDao(AlarmDao alarmDao) {
        mAlarmDao = alarmDao;
    }

    public void setAlarmQuery(Query<Alarm> alarmQuery) {
        mAlarmQuery = alarmQuery;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * Works out the pre-alarm time from the alarm's hour and minute. Now is taken with seconds
     * forced to 10, and the target is today at hour:minute:00, moved to tomorrow if now is already
     * past it, then pulled back by the pre-signal minutes. For an alarm at 07:00 with a 15-minute
     * pre-signal at 06:50:30, the target stays today and becomes 06:45, which is before now
     * (06:50:10), so nothing is scheduled; at 07:00:05 the target moves to tomorrow and lands at
     * 06:45 tomorrow.
     */
    public void setSignalBeforeWakeup(Alarm alarm) {

        if (!alarm.isOn())
            return;

        Calendar alarmTime = Calendar.getInstance();

        Intent intent = new Intent(mContext, PreAlarmActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("bef" + alarm.getId());

        intent.putExtra(ConstantStorage.APP_ALARM_ID_BEFORE_ALARM, alarm.getId());

        PendingIntent mainPendingIntent = PendingIntent.getActivity(mContext,
                alarm.getId().intValue() + SIGNAL_BEFORE_WAKEUP,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent backupPendingIntent = PendingIntent.getActivity(mContext,
                alarm.getId().intValue() + SIGNAL_BEFORE_WAKEUP + SHIFT_ID_FOR_BACKUP_INTENT,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar currentCal = Calendar.getInstance();
        alarmTime.setTimeInMillis(System.currentTimeMillis());
        currentCal.setTimeInMillis(System.currentTimeMillis());

        currentCal.set(Calendar.SECOND, 10);

        alarmTime.set(Calendar.HOUR_OF_DAY, alarm.getHour());
        alarmTime.set(Calendar.MINUTE, alarm.getMinute());
        alarmTime.set(Calendar.SECOND, 0);


        if (currentCal.after(alarmTime)) {
            alarmTime.add(Calendar.DATE, 1);
        }

        alarmTime.add(Calendar.MINUTE, - alarm.getPredSignal());


        if (currentCal.after(alarmTime)) {
            return;
        }

        // Same two-layer scheduling as extendSignal: an alarm clock with the main intent from API
        // 21, plus a backup 10 s later from API 23, otherwise one exact alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intentAlarmClock = new Intent(mContext, AlarmActivity.class);
            PendingIntent alarmClockPendingIntent = PendingIntent.getActivity(mContext, 41, intentAlarmClock, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(
                    alarmTime.getTimeInMillis(), alarmClockPendingIntent);

            mAlarmManager.setAlarmClock(ac, mainPendingIntent);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    alarmTime.getTimeInMillis() + SHIFT_TIME,
                    backupPendingIntent);

        } else {
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP,
                    alarmTime.getTimeInMillis(), mainPendingIntent);
        }
    }

    /**
     * Listeners are held in a plain list until removed here, so a registered component stays
     * referenced until it unregisters.
     */
    public void unRegisterListener(OnChangeAlarmListener listener) {

        mListeners.remove(listener);
    }

    /**
     * Always refreshes the widget and saves the row; the alarm is scheduled again only when asked
     * and when it is on, so updating a switched-off alarm does not schedule it.
     */
    public void updateAlarm(Alarm alarm, boolean needRescheduleAlarm) {
        App.get().updateWidget();
        mAlarmDao.update(alarm);
        if (needRescheduleAlarm && alarm.isOn()) {
            setAlarm(alarm,true);
        }
    }
}
