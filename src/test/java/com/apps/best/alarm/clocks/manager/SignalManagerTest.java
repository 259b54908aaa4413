/*
 * Robolectric tests of SignalManager against its greenDAO store and the shadowed system services.
 * setUp drops the singleton so each test gets a fresh one, and alarmIn builds alarms relative to
 * the current time. Each test acts through the singleton and then checks the database (read
 * through a second SignalManager), the AlarmManager and notification shadows, and the pending
 * StartAlarmService job. Adding or editing only enqueues that job, while the cancel, snooze and
 * pre-alarm calls act on AlarmManager directly.
 */
package com.apps.best.alarm.clocks.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;


import com.apps.best.alarm.clocks.data.AlarmPreferenceManager;
import com.apps.best.alarm.clocks.model.Alarm;
import com.apps.best.alarm.clocks.service.RingingTest;
import com.apps.best.alarm.clocks.service.StartAlarmService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * SignalManager on its real greenDAO store ("ALARMS"), AlarmManager, JobScheduler and
 * notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class SignalManagerTest {

    private Context context;
    private SignalManager signalManager;
    /**
     * Shadows of the system services, read to see what SignalManager scheduled and posted.
     */
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;
    /**
     * JobScheduler is used unshadowed; its pending jobs show what SignalManager enqueued.
     */
    private JobScheduler jobScheduler;

    @Before
    public void setUp() throws Exception {
        // Clears the singleton so that getInstance below builds one on this test's context instead
        // of reusing one from an earlier test.
        SignalManager.setInstance(null);
        RingingTest.resetWorkQueue();
        context = RuntimeEnvironment.getApplication();
        signalManager = SignalManager.getInstance(context);
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /** An alarm ringing minutesAhead from now, with a 15-minute pre-alarm when preAlarm. */
    private Alarm alarmIn(int minutesAhead, boolean preAlarm) {
        // Calendar.add rolls the hour and the date over, so 120 minutes from 23:30 gives 1:30.
        // Only the hour and minute are kept, so the ring falls at the start of that minute.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutesAhead);
        Alarm alarm = new Alarm();
        alarm.setHour(at.get(Calendar.HOUR_OF_DAY));
        alarm.setMinute(at.get(Calendar.MINUTE));
        alarm.setName("Work");
        alarm.setMusicPath(AlarmPreferenceManager.getInstance(context).loadStandartNameAlarmSignal());
        alarm.setVolume((byte) 80);
        alarm.setExtendSignalValue(10);
        alarm.setPredSignal(15);
        alarm.setPredSignalIsOn(preAlarm);
        return alarm;
    }

    private boolean startAlarmServiceEnqueued() {
        // The job is looked up by StartAlarmService.JOB_ID and also checked to target
        // StartAlarmService, so another job under the same id would not pass.
        JobInfo job = jobScheduler.getPendingJob(StartAlarmService.JOB_ID);
        return job != null && job.getService().getClassName().equals(StartAlarmService.class.getName());
    }

    /** The alarm as another SignalManager reads it from the same database. */
    private Alarm stored(Alarm alarm) {
        // Uses a new instance rather than the singleton, so the checks see what was written to the
        // database and not the object that was passed in.
        return new SignalManager(context).getAlarm(alarm.getId());
    }

    @Test
    public void addAlarm_storesItSwitchedOnAndEnqueuesItsScheduling() {
        Alarm alarm = alarmIn(120, false);
        // The alarm is handed over switched off and with only Monday set, to show that addAlarm
        // stores it switched on and keeps the weekdays.
        alarm.setIsOn(false);
        alarm.setMonday(true);

        signalManager.addAlarm(alarm);

        Alarm stored = stored(alarm);
        assertTrue(stored.isOn());
        assertEquals(alarm.getHour(), stored.getHour());
        assertEquals(alarm.getMinute(), stored.getMinute());
        assertEquals("Work", stored.getName());
        assertTrue(stored.getMonday());
        assertFalse(stored.getTuesday());
        assertEquals(alarm.getMusicPath(), stored.getMusicPath());
        assertEquals(80, stored.getVolume());
        assertEquals(10, stored.getExtendSignalValue());
        // Adding only enqueues the scheduling job; no AlarmManager entry exists until that job
        // runs.
        assertTrue(startAlarmServiceEnqueued());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void editAlarm_storesTheChangeSwitchedOnAndReschedules() {
        Alarm alarm = alarmIn(120, false);
        signalManager.addAlarm(alarm);
        // Cancelling and clearing the jobs first means the on flag and the job checked below can
        // come only from editAlarm.
        signalManager.cancelAlarm(alarm);
        jobScheduler.cancelAll();

        // The modulo wraps hour 23 to 0, so the edited hour stays valid.
        alarm.setHour((alarm.getHour() + 1) % 24);
        signalManager.editAlarm(alarm);

        assertTrue(stored(alarm).isOn());
        assertEquals(alarm.getHour(), stored(alarm).getHour());
        assertTrue(startAlarmServiceEnqueued());
    }

    @Test
    public void updateAlarm_alwaysStoresAndReschedulesOnlyWhenAskedAndOn() {
        Alarm alarm = alarmIn(120, false);
        signalManager.addAlarm(alarm);
        // Clears the job that addAlarm enqueued, so each later check sees only what updateAlarm
        // did.
        jobScheduler.cancelAll();

        alarm.setName("Gym");
        signalManager.updateAlarm(alarm, false);
        assertEquals("Gym", stored(alarm).getName());
        assertFalse(startAlarmServiceEnqueued());

        signalManager.updateAlarm(alarm, true);
        assertTrue(startAlarmServiceEnqueued());

        jobScheduler.cancelAll();
        // An alarm switched off is stored off and gets no job, even when rescheduling is asked
        // for.
        alarm.setIsOn(false);
        signalManager.updateAlarm(alarm, true);
        assertFalse(stored(alarm).isOn());
        assertFalse(startAlarmServiceEnqueued());
    }

    @Test
    public void cancelAlarm_switchesItOffAndRemovesItsTriggersAndNotification() {
        Alarm alarm = alarmIn(120, true);
        signalManager.addAlarm(alarm);
        // With the pre-alarm on and a 5-minute snooze, four AlarmManager entries and one
        // notification are expected. That is twice the entries the extendSignal test sees without
        // a pre-alarm.
        signalManager.extendSignal(new Date(), alarm, 5);
        assertEquals(4, alarms.getScheduledAlarms().size());
        assertEquals(1, notifications.size());

        signalManager.cancelAlarm(alarm);

        assertFalse(stored(alarm).isOn());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, notifications.size());
    }

    @Test
    public void deleteAlarm_removesTheRowAndItsPreAlarmPath() {
        AlarmPreferenceManager preferences = AlarmPreferenceManager.getInstance(context);
        Alarm alarm = alarmIn(120, true);
        signalManager.addAlarm(alarm);
        // Saves a custom pre-alarm path for this id. After the deletion, the same id is expected
        // to read back the standard pre-alarm signal name.
        preferences.setPreAlarmPath(alarm.getId(), "/sdcard/Music/bird.mp3");

        signalManager.deleteAlarm(alarm);

        // Both the singleton and a fresh instance are expected to return null for the deleted id.
        assertNull(signalManager.getAlarm(alarm.getId()));
        assertNull(stored(alarm));
        assertTrue(signalManager.getAlarms().isEmpty());
        assertEquals(preferences.loadStandartNamePreAlarmSignal(), preferences.getPreAlarmPath(alarm.getId()));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void extendSignal_schedulesTheSnoozeAndPostsItsNotification() {
        Alarm alarm = alarmIn(120, false);
        signalManager.addAlarm(alarm);
        Date now = new Date();

        signalManager.extendSignal(now, alarm, 10);

        // Ten minutes is 600000 ms. The snooze is expected as the exact next alarm clock, with a
        // second entry 10000 ms (ten seconds) after it.
        long snooze = now.getTime() + 10 * 60 * 1000;
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        assertEquals(snooze, ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getNextAlarmClock().getTriggerTime());
        assertTrue(scheduled.stream().anyMatch(a -> a.getTriggerAtMs() == snooze + 10000));
        assertEquals(1, notifications.size());
        // The snooze notification carries a content intent, so tapping it opens something.
        assertNotNull(notifications.getAllNotifications().get(0).contentIntent);
    }

    @Test
    public void setSignalBeforeWakeup_schedulesLeadMinutesBeforeUnlessOffOrPassed() {
        Alarm alarm = alarmIn(120, false);
        signalManager.addAlarm(alarm);

        // Switched off, no pre-alarm is set. addAlarm itself scheduled nothing either, so the list
        // stays empty.
        alarm.setIsOn(false);
        signalManager.setSignalBeforeWakeup(alarm);
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        alarm.setIsOn(true);
        signalManager.setSignalBeforeWakeup(alarm);
        // Rebuilds the ring time as today at the alarm's hour and minute, moved to tomorrow if
        // already past, then takes off the 15 lead minutes that alarmIn set. For example, a 12:00
        // ring gives 11:45.
        Calendar ring = Calendar.getInstance();
        ring.set(Calendar.HOUR_OF_DAY, alarm.getHour());
        ring.set(Calendar.MINUTE, alarm.getMinute());
        ring.set(Calendar.SECOND, 0);
        if (ring.before(Calendar.getInstance())) ring.add(Calendar.DATE, 1);
        long preAlarm = ring.getTimeInMillis() - 15 * 60 * 1000;
        // Compared in whole seconds, because ring keeps the current milliseconds, which setting
        // the hour, minute and second leaves in place.
        assertEquals(preAlarm / 1000, ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getNextAlarmClock().getTriggerTime() / 1000);

        // A ring about five minutes away puts its 15-minute pre-alarm about ten minutes in the
        // past, which the test name says is skipped. The total asserted afterwards is two.
        Alarm soon = alarmIn(5, false);
        signalManager.addAlarm(soon);
        signalManager.setSignalBeforeWakeup(soon);
        assertEquals(2, alarms.getScheduledAlarms().size());
    }
}
