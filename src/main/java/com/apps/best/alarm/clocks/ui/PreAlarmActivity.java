/*
 * Shows a full-screen pre-alarm over the lock screen, then plays a short sound. onCreate looks up
 * the alarm by the id passed in the launching intent and hands it to
 * SignalManager.cancelBeforeAlarm. It then applies the stored brightness, shows the current time
 * and calls playMusic. playMusic checks the weekday for repeating alarms, may raise the ringer
 * mode and alarm volume, chooses a sound source, and starts the player plus a timer thread. The
 * player and the thread end each other: on completion the player is released, the timer
 * interrupted and the screen finished, while the timer does the same to the player once its
 * seconds pass.
 */
package com.apps.best.alarm.clocks.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apps.best.alarm.clocks.App;
import com.apps.best.alarm.clocks.ExitActivity;
import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.data.AlarmPreferenceManager;
import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.apps.best.alarm.clocks.manager.SignalManager;
import com.apps.best.alarm.clocks.model.Alarm;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class PreAlarmActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate only after the alarm lookup succeeds; playMusic reads it, so playMusic
     * must not run before that setup.
     */
    private AlarmPreferenceManager alarmPreferenseManager;
    private SignalManager mSignalManager;
    /**
     * Non-null from the moment onCreate passes its null check, and read by playMusic for weekdays,
     * volume and the sound path id.
     */
    private Alarm mAlarm;
    /**
     * Both views are filled when ButterKnife.bind runs in onCreate, through the generated binding
     * class; setTimeText writes to them.
     */
    @BindView(R.id.time_alarm_wakeup_activity)
    TextView mTimeTextView;
    @BindView(R.id.am_pm_text_view_wake_up)
    TextView mAmPmTextView;

    /**
     * Runs on its own thread. Sleeps the given seconds, then stops and releases the player and
     * closes the screen unless playback already ended and interrupted this thread. An interrupt
     * during the sleep throws, and the catch below swallows it.
     */
    private void waitAndStop(int seconds, MediaPlayer mediaPlayer)
    {
        try
        {
            TimeUnit.SECONDS.sleep(seconds);
            if (Thread.currentThread().isInterrupted())
            {
                return;
            }
            // A player that never started playing is released and the screen closed all the same.
            if (mediaPlayer != null && mediaPlayer.isPlaying())
            {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Listener path for playback that ends on its own. It releases the player and interrupts the
     * timer thread, whose sleep then throws and is caught in waitAndStop, so the timer does not
     * stop the released player again. Any exception is swallowed silently.
     */
    private void onPlaybackComplete(Thread t, MediaPlayer mediaPlayer)
    {
        try
        {
            mediaPlayer.release();
            t.interrupt();
            finish();
        }
        catch (Exception e)
        {
        }

    }
    /**
     * Builds the text with a two-digit minute. In 24-hour mode the AM/PM view is left untouched.
     * In 12-hour mode hour 0 shows as 12 AM, 12 as 12 PM, and 13 to 23 drop 12, so 13:05 gives
     * "1:05" with PM and 0:07 gives "12:07" with AM.
     */
    private void setTimeText(Calendar calendar)
    {
        StringBuilder sb = new StringBuilder();
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // The 24-hour flag is read from preferences on every call rather than from the field set
        // in onCreate.
        AlarmPreferenceManager alarmPreferenceManager = AlarmPreferenceManager.getInstance(this);
        boolean is24h = alarmPreferenceManager.loadIs24();
        if (is24h)
        {
            sb.append(hour).append(":");
            if (minute > 9)
            {
                sb.append(minute);
            }
            else
            {
                sb.append("0" + minute);
            }
        }
        else
        {
            if (hour < 12)
            {
            /* 00:00 */
                sb.append((hour == 0 || hour == 12 ? 12 : hour) + ":");
                if (minute > 9)
                {
                    sb.append(minute);
                }
                else
                {
                    sb.append("0" + minute);
                }
                mAmPmTextView.setText("AM");
            }
            else
            {
            /*13:00*/
                if (hour == 0 || hour == 12)
                {
                    sb.append(hour + ":");
                }
                else
                {
                    sb.append((hour - 12) + ":");
                }
                if (minute > 9)
                {
                    sb.append(minute);
                }
                else
                {
                    sb.append("0" + minute);
                }
                mAmPmTextView.setText("PM");
            }
        }
        mTimeTextView.setText(sb);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The flags go on the window before the content is set: they turn the screen on, keep it
        // on, hide the status bar, and let the activity show over and dismiss the lock screen.
        Window wind = this.getWindow();
        wind.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        wind.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        wind.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        wind.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        wind.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prealarm_activity);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // A missing extra gives id 0. When no stored alarm has the id, the screen closes.
        mAlarm = SignalManager.getInstance(getApplicationContext()).getAlarm(intent.getLongExtra(ConstantStorage.APP_ALARM_ID_BEFORE_ALARM, 0));
        if (mAlarm == null) {
            finish();
            return;
        }
        alarmPreferenseManager = AlarmPreferenceManager.getInstance(getApplicationContext());
        mSignalManager = SignalManager.getInstance(getApplicationContext());
        // Runs before the weekday check in playMusic, so it happens even on days when that check
        // closes the screen without sound.
        mSignalManager.cancelBeforeAlarm(mAlarm);
        // apply the user's brightness setting
        if (alarmPreferenseManager.getAutoBrightness())
        {
            Window window = this.getWindow();
            int autoBrightnessValue = alarmPreferenseManager.getAutoBrightnessValue();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The stored value is on a 0 to 255 scale and the window takes 0 to 1, so 128 gives
            // about 0.5.
            lp.screenBrightness = autoBrightnessValue / 255.0f;
            window.setAttributes(lp);
        }
        // The shown time is the current moment, not the time the alarm is set for.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        setTimeText(c);
        playMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including the early finish in onCreate when no alarm matches the
        // id.
        ExitActivity.exitApplication(App.getContext());
    }

    public void playMusic()
    {
        Calendar caledar = Calendar.getInstance();
        caledar.setTimeInMillis(System.currentTimeMillis());
        int day = caledar.get(Calendar.DAY_OF_WEEK);
        // A repeating alarm plays only on a day it is set for. On any other day the screen closes,
        // exitApplication runs, and neither sound nor timer starts. Single alarms skip this check.
        if (!mAlarm.isSingleAlarm())
        {
            switch (day)
            {
                case Calendar.FRIDAY:
                    if (mAlarm.getFriday())
                    {
                        break;
                    }
                    finish();
                    ExitActivity.exitApplication(getApplicationContext());
                    return;
                case Calendar.MONDAY:
                    if (mAlarm.getMonday())
                    {
                        break;
                    }
                    finish();
                    ExitActivity.exitApplication(getApplicationContext());
                    return;
                case Calendar.THURSDAY:
                    if (mAlarm.getThursday())
                    {
                        break;
                    }
                    finish();
                    ExitActivity.exitApplication(getApplicationContext());
                    return;
                case Calendar.SATURDAY:
                    if (mAlarm.getSaturday())
                    {
                        break;
                    }
                    finish();
                    ExitActivity.exitApplication(getApplicationContext());
                    return;
                case Calendar.SUNDAY:
                    if (mAlarm.getSunday())
                    {
                        break;
                    }
                    finish();
                    ExitActivity.exitApplication(getApplicationContext());
                    return;
                case Calendar.TUESDAY:
                    if (mAlarm.getTuesday())
                    {
                        break;
                    }
                    finish();
                    ExitActivity.exitApplication(getApplicationContext());
                    return;
                case Calendar.WEDNESDAY:
                    if (mAlarm.getWednesday())
                    {
                        break;
                    }
                    finish();
                    ExitActivity.exitApplication(getApplicationContext());
                    return;
            }
        }
        AudioManager am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // The ringer goes back to normal only when the silent-mode setting is on. A
        // SecurityException from setRingerMode is logged, and the volume step below still runs.
        if (alarmPreferenseManager.loadEditSilentMode())
        {
            try
            {
                am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
            catch (SecurityException s)
            {
                s.printStackTrace();
            }
            // The alarm stream is set to its maximum when the alarm's volume is 100 or the
            // volume-up setting is on. Otherwise the current stream level stays as it is.
            if (mAlarm.getVolume() == 100 || alarmPreferenseManager.getVolumeUpPlus())
            {
                am.setStreamVolume(AudioManager.STREAM_ALARM, am.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
            }
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        // The stored index maps to seconds: 0 gives 3, 1 gives 5, 2 gives 10, 3 gives 15, 4 gives
        // 20, 5 gives 30 and 6 gives 60. Any other index keeps the 10-second default.
        int durationIndex = AlarmPreferenceManager.getInstance(getApplicationContext()).getDurationPreAlarm();
        int seconds = 10;

        switch (durationIndex){
            case 1:
                seconds = 5;
                break;
            case 2:
                seconds = 10;
                break;
            case 0:
                seconds = 3;
                break;
            case 3:
                seconds = 15;
                break;
            case 4:
                seconds = 20;
                break;
            case 5:
                seconds = 30;
                break;
            case 6:
                seconds = 60;
                break;
        }

        // The lambda below needs an effectively final copy of seconds.
        final int playSeconds = seconds;
        // The thread is created before the listener so that the listener can interrupt it. It is
        // started only at the end, after prepare and start have been tried.
        Thread thread = new Thread (() -> waitAndStop(playSeconds, mediaPlayer));
        mediaPlayer.setOnCompletionListener(mp -> onPlaybackComplete(thread, mp));
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        // The preference is a 0 to 100 percentage, scaled to the player's 0 to 1 range for both
        // channels; 50 gives 0.5.
        mediaPlayer.setVolume(alarmPreferenseManager.getPreAlarmVolume() / 100f, alarmPreferenseManager.getPreAlarmVolume() / 100f);
        // The sound path is stored per alarm id, and id -1 holds the default used in the fallback
        // below.
        String path = alarmPreferenseManager.getPreAlarmPath(mAlarm.getId());
        Uri pathUri = Uri.parse(path);
        FileInputStream fileInputStream = null;
        try
        {
            try
            {
                // The first attempt treats the stored string as a file path and hands the player
                // the file's descriptor. Any exception here moves on to the URI attempt.
                fileInputStream = new FileInputStream(pathUri.toString());
                mediaPlayer.setDataSource(fileInputStream.getFD());
            }
            catch (Exception e)
            {
                // not a readable file: play it as a URI, or fall back to the default pre-alarm sound
                try
                {
                    // If the path is not a resource URI of this app, the default pre-alarm sound
                    // stored under id -1 is used instead.
                    if (!path.startsWith("android.resource://" + getPackageName()))
                    {
                        pathUri = Uri.parse(alarmPreferenseManager.getPreAlarmPath(-1));
                    }
                    mediaPlayer.setDataSource(getApplicationContext(), pathUri);
                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            }
        }
        finally
        {
            // The stream is closed in every case, whether the file or the URI source ended up
            // being used.
            if (fileInputStream != null)
            {
                try
                {
                    fileInputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        try
        {
            // If no data source was set or prepare fails, the error is only logged. The timer
            // still starts and finishes the screen after those seconds.
            mediaPlayer.prepare();
            mediaPlayer.start();
        }
        catch (IOException | IllegalStateException e)
        {
            e.printStackTrace();
        }
        thread.start();
    }
}
