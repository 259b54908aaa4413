/*
 * Plays an alarm's sound and vibration on the alarm audio stream. setSource must run first: it
 * looks the alarm up through SignalManager, may force the ringer to normal and the alarm stream to
 * maximum, then binds and prepares one looping MediaPlayer, falling back to the default signal
 * stored in preferences. playSound then starts vibration and playback, either at the alarm's fixed
 * volume or ramped up by a background AlarmVolumeTask that reads the shared volumeAlarm. stopSound
 * ends vibration, releases the player, cancels the ramp and finishes the hosting activity.
 */
package com.apps.best.alarm.clocks.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.best.alarm.clocks.data.AlarmPreferenceManager;
import com.apps.best.alarm.clocks.model.Alarm;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class MusicManager {
    private static final String TAG = "Log.MusicManager";
    private Context context;
    private int duration;
    private MediaPlayer player;
    private Vibrator vibrator;
    private Alarm alarm;
    private AudioManager am;
    private AlarmPreferenceManager mPreferenseManager;
    /**
     * Alarm volume as a percentage taken from the alarm in setSource; it is divided by 100
     * wherever it reaches MediaPlayer, so 75 becomes a gain of 0.75 on each channel.
     */
    private float volumeAlarm;
    private AsyncTask<MediaPlayer, Void, Void> alarmVolumeTask;

    public MusicManager(Context context) {
        this.context = context;
        mPreferenseManager = AlarmPreferenceManager.getInstance(context);
        am =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_ALARM);

    }

    public int getDuration() {
        return player.getDuration();
    }

    /**
     * Reports false instead of throwing when the player is in a state where isPlaying is illegal.
     */
    public boolean isPlaying() {
        boolean isPlaying = false;
        if (player != null) {
            try {
                isPlaying = player.isPlaying();
            } catch (IllegalStateException ignore) {

            }
        }
        return isPlaying;
    }

    /**
     * Needs setSource first, since alarm is null until then. In the smooth branch the volume is
     * zeroed just before start, so the sound begins silent and the ramp task raises it; the other
     * branch starts directly at the stored percentage.
     */
    public void playSound() {
        if (alarm.getVibration()) {
            playVibro();
        }

        if (alarm.getSmoothVolumeUp()) {
            try {
                alarmVolumeTask = new AlarmVolumeTask().execute(player);
                player.setVolume(0, 0);
                duration = player.getDuration() / 2;
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            player.setVolume(volumeAlarm / 100, volumeAlarm / 100);
            player.start();

        }

    }

    public void playVibro() {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern is a 0 ms delay, 600 ms of vibration and a 2000 ms pause; repeat index 0
        // loops the whole pattern until stopVibro cancels it.
        long[] pattern = {0, 600, 2000};

        vibrator.vibrate(pattern, 0);
    }

    public void setSource(long idAlarm) {

        alarm = SignalManager.getInstance(context).getAlarm(idAlarm);

        // With the silent-mode option on, the ringer is forced to normal, and the alarm stream
        // goes to its maximum when the alarm is at 100 percent or the volume-up-plus preference is
        // set; setRingerMode can throw SecurityException without do-not-disturb access, so that
        // failure is only logged.
        if (mPreferenseManager.loadEditSilentMode()) {

            try {
                am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            if (alarm.getVolume() == 100 || AlarmPreferenceManager.getInstance(context).getVolumeUpPlus()) {
                int maxAlarmVolume = am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                am.setStreamVolume(AudioManager.STREAM_ALARM, maxAlarmVolume, 0);
            }
        }


        String musicPath = alarm.getMusicPath();


        File file = new File(musicPath);
        if (file.exists()) {
            Log.d("TAG", "Exists");
        }
        volumeAlarm = alarm.getVolume();
        Uri uri = Uri.parse(musicPath);
        Uri defaultUri = Uri.parse(mPreferenseManager.loadStandartNameAlarmSignal());
        // Resource URIs go straight to the player; any other path gets three tries: the string as
        // a URI, then as a plain file path opened through a stream, then the default signal.
        if (musicPath.contains("android.resource")) {
            try {
                player.setDataSource(context, uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                player.setDataSource(context, uri);
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
                // Retry with the path as a plain file, then fall back to the default signal
                FileInputStream fileStream = null;
                try {
                    try {
                        fileStream = new FileInputStream(Uri.parse(musicPath).toString());
                        player.setDataSource(fileStream.getFD());
                    } catch (Exception ignore) {
                        try {
                            player.setDataSource(context, defaultUri);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                            Log.d("TAG", e1.getMessage());
                        }
                    }
                } finally {
                    // The stream is closed once its descriptor has been handed over, because
                    // setDataSource(FileDescriptor) does not need it kept open.
                    if (fileStream != null) try {
                        fileStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

        // Looping keeps the sound going until it is stopped; if preparing fails, reset returns the
        // player to idle so that it can take the default signal and be set up again from scratch.
        player.setLooping(true);
        try {
            player.setVolume(volumeAlarm / 100, volumeAlarm / 100);
            player.prepare();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            // The chosen sound could not be set or decoded, so the default signal plays instead.
            try {
                player.reset();
                player.setDataSource(context, defaultUri);
                player.setLooping(true);
                player.setVolume(volumeAlarm / 100, volumeAlarm / 100);
                player.prepare();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }


    public void stop() {
        player.stop();
    }

    /**
     * Ends the session for good: the released player cannot be reused, and the cast requires the
     * context to be an AppCompatActivity.
     */
    public void stopSound() {
        stopVibro();
        player.stop();
        player.release();
        if (alarmVolumeTask != null)
            alarmVolumeTask.cancel(true);

        ((AppCompatActivity) context).finish();
    }

    public void stopVibro() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Raises the volume in one-second steps on a background thread. The preference picks a base of
     * 100, 50, 25 or 40, and step i sets 1 - ln(base - i)/ln(base): with base 100, step 1 gives
     * about 0.002 and step 50 about 0.15, so a smaller base climbs faster. The loop stops when the
     * next value would exceed the alarm's target, when i reaches base (the log of 0 makes the
     * value infinite), or on any exception, including the interrupt from cancel(true).
     */
    private class AlarmVolumeTask extends AsyncTask<MediaPlayer, Void, Void> {

        @Override
        protected Void doInBackground(MediaPlayer... mediaPlayer) {
            int base;
            switch (mPreferenseManager.loadValueSmoothVolumeUp()) {
                case 0:
                    base = 100;
                    break;
                case 1:
                    base = 50;
                    break;
                case 2:
                    base = 25;
                    break;
                default:
                    base = 40;
            }
            for (int i = 1; i < 500; i++) {
                try {
                    if (mediaPlayer[0] != null || mediaPlayer[0].isPlaying()) {
                        float volume = 1 - (float) (Math.log(base - i) / Math.log(base));
                        if (volume > volumeAlarm / 100) {
                            break;
                        } else {
                            try {
                                mediaPlayer[0].setVolume(volume, volume);
                            } catch (IllegalStateException ignore) {

                            }
                            TimeUnit.SECONDS.sleep(1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }

            return null;
        }
    }
}
