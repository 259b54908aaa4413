/*
 * Robolectric tests that open WakeUpActivity and PreAlarmActivity with an intent carrying only a
 * stored alarm's id, as the alarm's PendingIntents do. They check what each screen shows, plays
 * and vibrates, what it schedules in AlarmManager and what notifications it posts. setUp clears
 * the SignalManager singleton and RingingTest's shadow work queue, forces 24-hour time and locks
 * the keyguard. It also registers the default signal with ShadowMediaPlayer and collects every new
 * MediaPlayer, so player() returns the latest one. A test builds an alarm with alarm(), opens the
 * screen with ring(), then gives input and judges the result with assertSnoozed or assertStopped,
 * which read the player state, the "extend" alarm and the notification list.
 */
package com.apps.best.alarm.clocks.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.data.AlarmPreferenceManager;
import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.apps.best.alarm.clocks.manager.SignalManager;
import com.apps.best.alarm.clocks.model.Alarm;
import com.apps.best.alarm.clocks.service.RingingTest;
import com.apps.best.alarm.clocks.service.RingingTest.ShadowWorkQueue;
import com.apps.best.alarm.clocks.service.Utils;
import com.ebanx.swipebtn.SwipeButton;
import com.marcinmoskala.arcseekbar.ArcSeekBar;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

/**
 * The ringing screen in its three designs and the pre-alarm screen, started
 * as the alarm's PendingIntents start them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWorkQueue.class)
public class WakeUpActivityTest {

    Application context;
    SignalManager signalManager;
    AlarmPreferenceManager preferences;
    NotificationManager notifications;
    /**
     * Every MediaPlayer created during a test, appended by the create listener set in setUp. A
     * test that replaces that listener must add to this list itself, as the unloadable-melody test
     * does, or player() sees stale players.
     */
    List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        RingingTest.awayFromMinuteEnd();
        // Clearing the singleton keeps the getInstance call below from returning a manager, with
        // its alarms, left over from an earlier test.
        SignalManager.setInstance(null);
        RingingTest.resetWorkQueue();
        context = RuntimeEnvironment.getApplication();
        signalManager = SignalManager.getInstance(context);
        preferences = AlarmPreferenceManager.getInstance(context);
        notifications = context.getSystemService(NotificationManager.class);
        // With 24-hour format the first test can expect the time text as HOUR_OF_DAY:mm, for
        // example "7:05" at 07:05, with no AM/PM part.
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "24");
        shadowOf(context.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        // Robolectric calls this for each MediaPlayer it creates, which is how the tests reach the
        // player the activity made internally.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The default signal gets media info here so ShadowMediaPlayer can play it; alarms made by
        // alarm() use this path as their melody.
        play(preferences.loadStandartNameAlarmSignal());
        Robolectric.setupContentProvider(PicassoProvider.class);
        // frames only as the clock is moved: the time's flash animation lasts 5000 s
        ShadowChoreographer.setPaused(true);
    }

    void play(String path) {
        // MediaInfo(60000, 0) gives the source a 60000 ms duration and a preparation delay of 0,
        // so prepare completes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** A stored alarm in two hours, on the given Calendar weekdays (none: a single alarm). */
    Alarm alarm(int... days) {
        // Only the hour is set, so the minute is the Alarm default. The first test's pre-alarm
        // timing relies on that being 0.
        Alarm alarm = new Alarm();
        // Wraps past midnight: at 23:xx the hour becomes (23 + 2) % 24 = 1.
        alarm.setHour((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24);
        alarm.setName("Work");
        alarm.setMusicPath(preferences.loadStandartNameAlarmSignal());
        alarm.setVolume((byte) 80);
        alarm.setExtendSignalValue(5);
        for (int day : days) RingingTest.setDay(alarm, day);
        signalManager.addAlarm(alarm);
        // addAlarm queues work on the shadow queue. Clearing it here means index 0 in the first
        // test is the work caused by ring(), not by storing the alarm.
        ShadowWorkQueue.work.clear();
        return alarm;
    }

    static int today() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    WakeUpActivity ring(Alarm alarm) {
        Intent intent = new Intent(context, WakeUpActivity.class).putExtra(ConstantStorage.APP_ALARM_ID, alarm.getId());
        // setup() drives create, start and resume. Idling the main looper for 100 ms then runs
        // what the screen posted, such as starting playback.
        WakeUpActivity activity = Robolectric.buildActivity(WakeUpActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    MediaPlayer player() {
        // The most recently created player; it throws if the screen created none.
        return players.get(players.size() - 1);
    }

    ScheduledAlarm snooze(Alarm alarm) {
        for (ScheduledAlarm scheduled : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // The snooze entry is the one whose PendingIntent action is "extend" plus the alarm id
            // and that was set as an alarm clock. null means no snooze is scheduled, which
            // assertStopped requires.
            if (("extend" + alarm.getId()).equals(shadowOf(scheduled.operation).getSavedIntent().getAction())
                    && scheduled.getAlarmClockInfo() != null) return scheduled;
        }
        return null;
    }

    void assertFinished(WakeUpActivity activity) {
        assertTrue(activity.isFinishing());
        // END is the state of a released player, so a finished screen must have released its
        // sound.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player()).getState());
    }

    void assertSnoozed(WakeUpActivity activity, Alarm alarm, int minutes) {
        assertFinished(activity);
        // The snooze must fire the given minutes from now, within 5000 ms. For 7 minutes that is
        // now + 420000 ms.
        assertEquals(System.currentTimeMillis() + minutes * 60000L, snooze(alarm).triggerAtTime, 5000);
        String text = shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT);
        assertTrue(text, text.startsWith(context.getString(R.string.extend_alarm_will_call_to)));
    }

    void assertStopped(WakeUpActivity activity, Alarm alarm) {
        assertFinished(activity);
        assertNull(snooze(alarm));
        // Stopping must leave no notification, including the snooze notice checked in
        // assertSnoozed.
        assertEquals(0, shadowOf(notifications).size());
    }

    static void swipe(SwipeButton button) {
        float y = button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Presses at x = 10 at mid height, drags to the full width 50 ms later and lifts at 100
        // ms, as a finger completing the swipe would.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, button.getWidth(), y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, button.getWidth(), y, 0));
    }

    @Test
    public void newDesignShowsAndPlaysARepeatingAlarmAndSwipeStopsItsSnooze() {
        // Repeating on today's weekday, so the alarm is due today and the screen keeps it.
        Alarm alarm = alarm(today());
        alarm.setVibration(true);
        signalManager.updateAlarm(alarm, false);
        // The alarm is already snoozed when it rings, so the swipe below must also remove that
        // snooze for assertStopped to pass.
        signalManager.extendSignal(new Date(), alarm, 5);
        WakeUpActivity activity = ring(alarm);

        Calendar now = Calendar.getInstance();
        String time = now.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", now.get(Calendar.MINUTE));
        assertEquals(time, ((TextView) activity.findViewById(R.id.time_alarm_wakeup_activity)).getText().toString());
        assertEquals("Work", ((TextView) activity.findViewById(R.id.alarm_note_text_wake_up)).getText().toString());
        assertTrue(player().isPlaying());
        assertEquals(Uri.parse(alarm.getMusicPath()), shadowOf(player()).getSourceUri());
        // Alarm volume 80 becomes a player volume of 80 / 100 = 0.8.
        assertEquals(0.8f, shadowOf(player()).getLeftVolume(), 0.001f);
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());
        // A repeating alarm stays on after it rings.
        assertTrue(signalManager.getAlarm(alarm.getId()).getIsOn());
        assertEquals(alarm.getId(), ((Alarm) ShadowWorkQueue.work.get(0).getParcelableExtra("alarm")).getId());

        swipe(activity.findViewById(R.id.swipe_btn_off_alarm));
        assertStopped(activity, alarm);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void newDesignSnoozesASingleAlarmForTheArcValueAndSwitchesItOff() {
        // No weekdays, so this is a single alarm.
        Alarm alarm = alarm();
        alarm.setSmoothVolumeUp(true);
        signalManager.updateAlarm(alarm, false);
        WakeUpActivity activity = ring(alarm);
        // With smooth volume up, playback starts well below the set 0.8.
        assertTrue(shadowOf(player()).getLeftVolume() < 0.1f);
        // A single alarm is switched off as soon as it rings.
        assertFalse(signalManager.getAlarm(alarm.getId()).getIsOn());

        ((ArcSeekBar) activity.findViewById(R.id.seekbar_alarm_extended)).setProgress(7);
        swipe(activity.findViewById(R.id.swipe_btn_extend_alarm));
        // The arc value, not the alarm's stored snooze value of 5, sets the snooze length.
        assertSnoozed(activity, alarm, 7);
    }

    @Test
    public void oldDesignButtonsSnoozeAndThenStop() {
        preferences.setNewDesign(false);
        Alarm alarm = alarm();
        WakeUpActivity activity = ring(alarm);
        activity.findViewById(R.id.container_alarm_continue).performClick();
        // With no arc, the stored snooze value of 5 minutes applies.
        assertSnoozed(activity, alarm, 5);

        activity = ring(alarm);
        // Ringing the snoozed alarm again and stopping it must also clear the snooze scheduled by
        // the first pass.
        activity.findViewById(R.id.container_alarm_cancel).performClick();
        assertStopped(activity, alarm);
    }

    @Test
    public void bigButtonDesignWithStopAtTopOrBottom() {
        preferences.setOneButtonDesign(true);
        Alarm alarm = alarm();
        for (boolean stopAtTop : new boolean[]{true, false}) {
            preferences.setBigButtonDisableAtTop(stopAtTop);
            WakeUpActivity activity = ring(alarm);
            View stop = activity.findViewById(R.id.container_alarm_cancel);
            View snooze = activity.findViewById(R.id.container_alarm_continue);
            // The stop container lies above the snooze container exactly when the preference puts
            // stop at the top.
            assertEquals(stopAtTop, stop.getTop() < snooze.getTop());
            (stopAtTop ? snooze : stop).performClick();
            if (stopAtTop) assertSnoozed(activity, alarm, 5); else assertStopped(activity, alarm);
        }
    }

    @Test
    public void volumeKeysAndFlipDoTheirChosenAction() {
        preferences.setButtonVolumeUpAction(ConstantStorage.ACTION_CONTINUE_ALARM);
        preferences.setButtonVolumeDownAction(ConstantStorage.ACTION_OFF_ALARM);
        preferences.setFlipPhoneAction(ConstantStorage.ACTION_OFF_ALARM);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = context.getSystemService(SensorManager.class);
        // Without a registered accelerometer the screen has no sensor to watch for a flip.
        shadowOf(sensors).addSensor(accelerometer);
        Alarm alarm = alarm();

        WakeUpActivity activity = ring(alarm);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertSnoozed(activity, alarm, 5);

        activity = ring(alarm);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertStopped(activity, alarm);

        activity = ring(alarm);
        // z goes from +9.8 (face up) to -9.8 (face down), which is a flip of the phone.
        for (float z : new float[]{9.8f, -9.8f}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{0, 0, z}).build());
        }
        assertStopped(activity, alarm);
    }

    @Test
    public void repeatingAlarmOnADayItIsOffOrADeletedAlarmClosesAtOnce() {
        preferences.setFlipPhoneAction(ConstantStorage.ACTION_OFF_ALARM);
        SensorManager sensors = context.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // today() % 7 + 1 is tomorrow's weekday, for example Saturday (7) gives Sunday (1), so the
        // alarm does not repeat today.
        Alarm alarm = alarm(today() % 7 + 1);
        Intent intent = new Intent(context, WakeUpActivity.class).putExtra(ConstantStorage.APP_ALARM_ID, alarm.getId());
        ActivityController<WakeUpActivity> controller = Robolectric.buildActivity(WakeUpActivity.class, intent).setup();
        // The screen finishes during setup without the ring() idle.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // After the closed screen is destroyed, no sensor listener may remain registered.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        signalManager.deleteAlarm(alarm);
        assertTrue(ring(alarm).isFinishing());
        // Neither the off-day ring nor the deleted-alarm ring created a player.
        assertTrue(players.isEmpty());
    }

    @Test
    public void aMelodyThatCannotBeLoadedRingsTheDefaultSignal() {
        Alarm alarm = alarm();
        String bells = Utils.resourceToUri(context, R.raw.alarm_bells).toString();
        // Setting this source throws IOException, so the screen's load of the chosen melody fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, Uri.parse(bells)), new IOException());
        alarm.setMusicPath(bells);
        signalManager.updateAlarm(alarm, false);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(player);
            // EMULATE makes calls on a player in the wrong state behave as on a device instead of
            // throwing, so the failed player cannot abort the test before the fallback.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
        ring(alarm);
        assertEquals(Uri.parse(preferences.loadStandartNameAlarmSignal()), shadowOf(player()).getSourceUri());
        assertTrue(player().isPlaying());
    }

    @Test
    public void autoCancelEndsRingingAfterItsDelay() throws InterruptedException {
        // Auto cancel is on with value 3 and unit 1, and auto repeat is on. The test expects
        // ringing to end no sooner than 3000 ms and then to snooze.
        context.getSharedPreferences(ConstantStorage.APP_PREFERENCES, 0).edit()
                .putBoolean("auto_cancel_on", true).putLong("auto_cancel_value", 3)
                .putInt("auto_cancel_seconds_or_minutes", 1).putBoolean("auto_repeat_alarm", true).commit();
        Alarm alarm = alarm();
        long start = System.currentTimeMillis();
        WakeUpActivity activity = ring(alarm);
        // Polls in real time, up to 200 × 100 ms = 20 s, because the delay is measured by the
        // clock rather than by idling the looper.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) Thread.sleep(100);
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertSnoozed(activity, alarm, 5);
    }

    @Test
    public void preAlarmPlaysItsSoundForTheChosenDurationAndCloses() throws Exception {
        Alarm alarm = alarm();
        alarm.setPredSignalIsOn(true);
        // The pre-alarm is set 10 minutes before the alarm.
        alarm.setPredSignal(10);
        String bird = Utils.resourceToUri(context, R.raw.prealarm_bird).toString();
        preferences.setPreAlarmPath(alarm.getId(), bird);
        // The duration choice 0 is expected, below, to keep the pre-alarm open for at least 3000
        // ms.
        preferences.setDurationPreAlarm(0);
        play(bird);
        // Passing true here leads to the pre-alarm being scheduled; the loop below finds it in
        // AlarmManager.
        signalManager.updateAlarm(alarm, true);

        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        ScheduledAlarm preAlarm = null;
        // The alarm-clock entry found last is taken as the pre-alarm.
        for (ScheduledAlarm scheduled : shadowOf(alarmManager).getScheduledAlarms()) {
            if (scheduled.getAlarmClockInfo() != null) preAlarm = scheduled;
        }
        // The alarm rings at hour + 2 at minute 0, so the pre-alarm is due at hour + 1, minute 50.
        // For example, at 14:23 the alarm is at 16:00 and the pre-alarm at 15:50; Calendar.add
        // carries across midnight.
        Calendar tenBeforeRing = Calendar.getInstance();
        tenBeforeRing.add(Calendar.HOUR_OF_DAY, 1);
        tenBeforeRing.set(Calendar.MINUTE, 50);
        tenBeforeRing.set(Calendar.SECOND, 0);
        assertEquals(tenBeforeRing.getTimeInMillis(), preAlarm.triggerAtTime, 999);
        long start = System.currentTimeMillis();
        shadowOf(alarmManager).fireAlarm(preAlarm);
        Intent opened = shadowOf(context).getNextStartedActivity();
        PreAlarmActivity activity = Robolectric.buildActivity(PreAlarmActivity.class, opened).setup().get();
        // Firing the pre-alarm removed it, and opening the screen scheduled nothing new.
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
        assertEquals(Uri.parse(bird), shadowOf(player()).getSourceUri());
        // released by the screen's timer, which stops only a playing sound, and closes the screen
        assertTrue(RingingTest.releasedAfter(start, player()) >= 3000);
        assertTrue(activity.isFinishing());

        // a sound that cannot be loaded: the screen still closes after the duration
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, Uri.parse(bird)), new IOException());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        start = System.currentTimeMillis();
        activity = Robolectric.buildActivity(PreAlarmActivity.class, opened).setup().get();
        // Polls up to 100 × 100 ms = 10 s of real time for the timed close.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) Thread.sleep(100);
        assertTrue(activity.isFinishing());
        assertTrue(System.currentTimeMillis() - start >= 3000);

        signalManager.deleteAlarm(alarm);
        // Once the alarm is deleted, the same intent closes the pre-alarm screen during setup.
        assertTrue(Robolectric.buildActivity(PreAlarmActivity.class, opened).setup().get().isFinishing());
    }
}
