/*
 * Each test builds alarms through the real SignalManager, runs the StartAlarmService work captured
 * by ShadowWorkQueue by hand, then reads the shadow AlarmManager, NotificationManager and started
 * intents, or fires the stored PendingIntents. setUp waits away from a minute boundary and then
 * resets the SignalManager singleton, the captured work and JobIntentService's static enqueuers,
 * so each test starts with nothing scheduled or queued. Helpers find the earliest scheduled alarm
 * for a target class and alarm id, and start a service from a PendingIntent the way the system
 * would deliver it.
 */
package com.apps.best.alarm.clocks.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import com.apps.best.alarm.clocks.data.AlarmPreferenceManager;
import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.apps.best.alarm.clocks.manager.SignalManager;
import com.apps.best.alarm.clocks.model.Alarm;
import com.apps.best.alarm.clocks.ui.WakeUpActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Ringing, snooze, pre-alarm, notifications and reboot from the system's side: the work
 * StartAlarmService gets, the alarms and notifications it leaves, and the PendingIntents they
 * hold, fired as Android would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RingingTest.ShadowWorkQueue.class)
public class RingingTest {

    /** Keeps the work JobIntentService hands to the JobScheduler, which Robolectric drops. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class ShadowWorkQueue extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static, so the shadow instance and the tests share one list; it holds each enqueued work
         * intent in arrival order until runWork or resetWorkQueue clears it.
         */
        public static final List<Intent> work = new ArrayList<>();

        @Implementation
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(item.getIntent());
            // The intent is recorded first and the call then passes on, so Robolectric's own
            // scheduler bookkeeping and return value stay as they were.
            return super.enqueue(job, item);
        }
    }

    /**
     * Empties the kept work, and JobIntentService's enqueuers, which hold an earlier test's
     * JobScheduler in a static.
     */
    public static void resetWorkQueue() throws ReflectiveOperationException {
        // Reflection is needed because the map is private and static; clearing it makes the next
        // enqueue build a fresh enqueuer for this test's application.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        ShadowWorkQueue.work.clear();
    }

    /** The code reads the wall clock: start well inside a minute, so also inside a day. */
    public static void awayFromMinuteEnd() throws InterruptedException {
        while (Calendar.getInstance().get(Calendar.SECOND) > 45) Thread.sleep(200);
    }

    /** Waits until the player is released; returns the milliseconds since start. */
    public static long releasedAfter(long start, MediaPlayer player) throws InterruptedException {
        // Polls up to 200 times at 100 ms, so it waits at most about 20 seconds for the player to
        // reach END before the assertion below fails.
        for (int i = 0; i < 200 && shadowOf(player).getState() != ShadowMediaPlayer.State.END; i++) Thread.sleep(100);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // Counts from the caller's start time, not from when polling began, so the delivery of the
        // broadcast is included.
        return System.currentTimeMillis() - start;
    }

    static final String ID = ConstantStorage.APP_ALARM_ID;
    Application context;
    SignalManager signalManager;
    ShadowAlarmManager alarmManager;
    /**
     * Filled by the create listener set in setUp with every MediaPlayer the code under test
     * creates, in creation order.
     */
    List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Must come first, since addAlarm and the expected trigger times in each test read the
        // clock.
        awayFromMinuteEnd();
        // Clearing the singleton makes getInstance below build a manager for this test's
        // application rather than reuse an earlier one.
        SignalManager.setInstance(null);
        resetWorkQueue();
        context = RuntimeEnvironment.getApplication();
        signalManager = SignalManager.getInstance(context);
        alarmManager = shadowOf(context.getSystemService(AlarmManager.class));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** An alarm at now + minutes, ringing today only when today is true (else on no day). */
    Alarm addAlarm(int minutes, boolean today) {
        // Example: at 10:59:20, minutes = 1 gives hour 11 and minute 0. With minutes = 0 the
        // current minute has already begun, and the first test expects that alarm's next ring
        // tomorrow.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutes);
        Alarm alarm = new Alarm();
        alarm.setHour(at.get(Calendar.HOUR_OF_DAY));
        alarm.setMinute(at.get(Calendar.MINUTE));
        alarm.setName("Work");
        alarm.setMusicPath(AlarmPreferenceManager.getInstance(context).loadStandartNameAlarmSignal());
        alarm.setVolume((byte) 70);
        alarm.setExtendSignalValue(5);
        // Only the current weekday is set. The broadcast tests rely on it to get a notification,
        // and leave it unset for alarms that must stay silent.
        if (today) setDay(alarm, Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        signalManager.addAlarm(alarm);
        return alarm;
    }

    /**
     * Maps a Calendar weekday constant (Sunday = 1 through Saturday = 7) to the matching flag;
     * Sunday and any value outside Monday to Saturday fall through to setSunday.
     */
    public static void setDay(Alarm alarm, int day) {
        switch (day) {
            case Calendar.MONDAY: alarm.setMonday(true); break;
            case Calendar.TUESDAY: alarm.setTuesday(true); break;
            case Calendar.WEDNESDAY: alarm.setWednesday(true); break;
            case Calendar.THURSDAY: alarm.setThursday(true); break;
            case Calendar.FRIDAY: alarm.setFriday(true); break;
            case Calendar.SATURDAY: alarm.setSaturday(true); break;
            default: alarm.setSunday(true);
        }
    }

    /** Runs the queued StartAlarmService work, as the JobScheduler would. */
    void runWork() {
        // A fresh service is built per call, and onHandleWork is called directly, so the work runs
        // synchronously on the test thread.
        StartAlarmService service = Robolectric.buildService(StartAlarmService.class).create().get();
        for (Intent intent : ShadowWorkQueue.work) service.onHandleWork(intent);
        // Clearing keeps a later runWork from handling the same intents twice.
        ShadowWorkQueue.work.clear();
    }

    /** The first alarm opening target for that alarm id (an activity or a broadcast). */
    ScheduledAlarm scheduled(Class<?> target, long alarmId) {
        ScheduledAlarm first = null;
        for (ScheduledAlarm alarm : alarmManager.getScheduledAlarms()) {
            // The saved intent is the one wrapped in the PendingIntent. Matching on its component
            // class and alarm-id extra separates the activity entry from the broadcast entry of
            // the same alarm.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Among the matches it keeps the smallest trigger time. It returns null when none
            // match, which the tests use to show an alarm was cancelled.
            if (intent.getComponent().getClassName().equals(target.getName()) && intent.getLongExtra(ID, 0) == alarmId
                    && (first == null || alarm.triggerAtTime < first.triggerAtTime)) {
                first = alarm;
            }
        }
        return first;
    }

    <T extends Service> T startService(Class<T> type, PendingIntent pendingIntent) throws Exception {
        // Sending only records a started service in the shadow; the service is then built and
        // started by hand with that same intent.
        pendingIntent.send();
        Intent intent = shadowOf(context).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T service = Robolectric.buildService(type, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    @Test
    public void alarmIsScheduledAndItsAlarmClockOpensWakeUpActivity() throws Exception {
        Alarm later = addAlarm(1, false);
        Alarm passed = addAlarm(0, false);
        runWork();

        Calendar next = Calendar.getInstance();
        // The expected time is the next whole minute; the 999 ms delta absorbs leftover
        // milliseconds. At 10:15:20 the later alarm is due 10:16:00, and the passed one is due
        // 10:15:00 tomorrow.
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        next.add(Calendar.MINUTE, 1);
        assertEquals(next.getTimeInMillis(), scheduled(WakeUpActivity.class, later.getId()).triggerAtTime, 999);
        next.add(Calendar.MINUTE, -1);
        next.add(Calendar.DATE, 1);
        ScheduledAlarm tomorrow = scheduled(WakeUpActivity.class, passed.getId());
        assertEquals(next.getTimeInMillis(), tomorrow.triggerAtTime, 999);
        // The activity entry was set as an alarm clock, so it carries AlarmClockInfo.
        assertNotNull(tomorrow.getAlarmClockInfo());
        // each alarm also has its own broadcast at its ring time
        for (Alarm alarm : new Alarm[]{later, passed}) {
            assertEquals(scheduled(WakeUpActivity.class, alarm.getId()).triggerAtTime,
                    scheduled(WakeUpBroadcastReciever.class, alarm.getId()).triggerAtTime);
        }

        // Firing delivers the stored PendingIntent, which must open WakeUpActivity with the passed
        // alarm's id.
        alarmManager.fireAlarm(tomorrow);
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(WakeUpActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals((long) passed.getId(), opened.getLongExtra(ID, 0));
    }

    @Test
    public void notificationServiceShowsTheAlarmAndItsActionTurnsItOff() throws Exception {
        Alarm alarm = addAlarm(30, false);
        runWork();
        // The work left a started NotificationService; it is built and started by hand from that
        // intent.
        Intent started = shadowOf(context).getNextStartedService();
        NotificationService notificationService = Robolectric.buildService(NotificationService.class, started).create().get();
        notificationService.onStartCommand(started, 0, 1);
        Notification notification = shadowOf(notificationService).getLastForegroundNotification();
        assertEquals(Utils.getStringAlarm(context, alarm), notification.extras.getString(Notification.EXTRA_TITLE));

        // The first action of the foreground notification must turn the alarm off and remove both
        // of its scheduled entries.
        startService(AlarmNotificationCancelService.class, notification.actions[0].actionIntent);
        assertFalse(signalManager.getAlarm(alarm.getId()).getIsOn());
        assertNull(scheduled(WakeUpActivity.class, alarm.getId()));
        assertNull(scheduled(WakeUpBroadcastReciever.class, alarm.getId()));
    }

    @Test
    public void snoozeNotificationActionCancelsTheSnooze() throws Exception {
        Alarm alarm = addAlarm(30, false);
        // Snoozes from now by the alarm's 5 snooze minutes. runWork is never called here, so the
        // activity entry checked below can only come from the snooze.
        signalManager.extendSignal(new Date(), alarm, alarm.getExtendSignalValue());
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // get(0) assumes the snooze notification is the only one posted.
        Notification snooze = shadowOf(notifications).getAllNotifications().get(0);
        assertNotNull(scheduled(WakeUpActivity.class, alarm.getId()));

        startService(ExtendAlarmNotificationCancelService.class, snooze.actions[0].actionIntent);
        assertFalse(shadowOf(notifications).getAllNotifications().contains(snooze));
        assertNull(scheduled(WakeUpActivity.class, alarm.getId()));
    }

    @Test
    public void broadcastPostsFullScreenNotificationOnlyOnAnEnabledDay() throws Exception {
        Alarm today = addAlarm(30, true);
        runWork();
        alarmManager.fireAlarm(scheduled(WakeUpBroadcastReciever.class, today.getId()));
        // Receivers run on the main looper; idling delivers the broadcast before the notification
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // The ring notification is looked up under id 12, and its full-screen intent must open
        // WakeUpActivity for this alarm.
        PendingIntent fullScreen = shadowOf(notifications).getNotification(12).fullScreenIntent;
        assertEquals(WakeUpActivity.class.getName(), shadowOf(fullScreen).getSavedIntent().getComponent().getClassName());
        assertEquals((long) today.getId(), shadowOf(fullScreen).getSavedIntent().getLongExtra(ID, 0));
        // the channel sounds the alarm's tune as it is at each ring: a new tune, then none (default)
        for (String tune : new String[]{today.getMusicPath(), "content://media/external/audio/media/7", null}) {
            today.setMusicPath(tune);
            signalManager.updateAlarm(today, false);
            // Each pass stores a changed tune and rings again by broadcast, so the sound is taken
            // at ring time, not when the alarm was first scheduled.
            context.sendBroadcast(new Intent(context, WakeUpBroadcastReciever.class).putExtra(ID, today.getId()));
            shadowOf(Looper.getMainLooper()).idle();
            String channel = shadowOf(notifications).getNotification(12).getChannelId();
            // A null tune must map to the system default alarm sound; otherwise the channel's
            // sound is the parsed tune, so every pass needs a channel matching its tune.
            assertEquals(tune == null ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM) : Uri.parse(tune),
                    notifications.getNotificationChannel(channel).getSound());
        }

        // Cancelling first means any notification 12 read below can only come from the next two
        // broadcasts.
        notifications.cancelAll();
        Alarm otherDay = addAlarm(30, false);
        // day % 7 + 1 gives tomorrow's weekday: Tuesday (3) becomes Wednesday (4), and Saturday
        // (7) wraps to Sunday (1).
        setDay(otherDay, Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + 1);
        signalManager.updateAlarm(otherDay, false);
        context.sendBroadcast(new Intent(context, WakeUpBroadcastReciever.class).putExtra(ID, otherDay.getId()));
        // 999L is expected to match no stored alarm, so it too must post nothing.
        context.sendBroadcast(new Intent(context, WakeUpBroadcastReciever.class).putExtra(ID, 999L));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(12));
    }

    @Test
    public void alarmStartServiceOpensWakeUpActivityAndStops() {
        Alarm alarm = addAlarm(30, false);
        Intent intent = new Intent(context, AlarmStartService.class).putExtra(ID, alarm.getId());
        // create().startCommand(0, 1) runs the service as the system would for a first plain
        // start.
        AlarmStartService service = Robolectric.buildService(AlarmStartService.class, intent).create().startCommand(0, 1).get();
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(WakeUpActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals((long) alarm.getId(), opened.getLongExtra(ID, 0));
        // The service stops itself after handing off, both here and below when the alarm is gone.
        assertTrue(shadowOf(service).isStoppedBySelf());

        // a deleted alarm's id opens nothing
        signalManager.deleteAlarm(alarm);
        service = Robolectric.buildService(AlarmStartService.class, intent).create().startCommand(0, 1).get();
        assertNull(shadowOf(context).getNextStartedActivity());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void preAlarmBroadcastPlaysTheBundledSoundForItsDuration() throws Exception {
        Alarm alarm = addAlarm(30, true);
        // The stored pre-alarm duration is 0, yet the check below still expects at least three
        // seconds of play before release.
        AlarmPreferenceManager.getInstance(context).setDurationPreAlarm(0);
        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/before_signal");
        // Gives the bundled raw sound 60 s of media so the shadow player can prepare and play it;
        // the source URI asserted below must equal this one.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, sound), new ShadowMediaPlayer.MediaInfo(60000, 0));

        // Taken before the broadcast, so the measured time includes its delivery.
        long start = System.currentTimeMillis();
        context.sendBroadcast(new Intent(context, WakeUpBeforeReciever.class)
                .putExtra(ConstantStorage.APP_ALARM_ID_BEFORE_ALARM, alarm.getId()));
        shadowOf(Looper.getMainLooper()).idle();
        // players was empty before this broadcast, so the receiver's player is the first entry.
        MediaPlayer player = players.get(0);
        assertEquals(sound, shadowOf(player).getSourceUri());
        // released by the receiver's timer, which stops only a playing sound
        assertTrue(releasedAfter(start, player) >= 3000);

        // a deleted alarm's id plays nothing
        signalManager.deleteAlarm(alarm);
        context.sendBroadcast(new Intent(context, WakeUpBeforeReciever.class)
                .putExtra(ConstantStorage.APP_ALARM_ID_BEFORE_ALARM, alarm.getId()));
        shadowOf(Looper.getMainLooper()).idle();
        // Still one player: the second broadcast created none.
        assertEquals(1, players.size());
    }

    @Test
    public void rebootAndDateChangeRescheduleTheEnabledAlarms() {
        Set<Long> enabled = new HashSet<>();
        // The 10- and 20-minute alarms stay on. The 30-minute one is cancelled right after being
        // added, so it must not be rescheduled.
        enabled.add(addAlarm(10, false).getId());
        enabled.add(addAlarm(20, true).getId());
        signalManager.cancelAlarm(addAlarm(30, false));
        for (String action : new String[]{Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_DATE_CHANGED}) {
            // Clearing before each broadcast drops the work from addAlarm and from the previous
            // action, leaving only what this broadcast enqueued.
            ShadowWorkQueue.work.clear();
            context.sendBroadcast(new Intent(action));
            shadowOf(Looper.getMainLooper()).idle();
            Set<Long> rescheduled = new HashSet<>();
            // Each work intent carries its Alarm as a parcelable under the key "alarm". The id set
            // must equal the enabled ones exactly, with none missing and none extra.
            for (Intent work : ShadowWorkQueue.work) rescheduled.add(((Alarm) work.getParcelableExtra("alarm")).getId());
            assertEquals(action, enabled, rescheduled);
        }
    }
}
