/*
 * Plays a short warning sound ahead of an alarm when its broadcast arrives. onReceive loads the
 * alarm named by the intent's id from the "ALARMS" greenDAO database and stops unless today's
 * weekday is enabled on it. It can then force normal ringer mode and a full alarm-stream volume
 * before playing the raw before_signal sound at the pre-alarm volume. A background thread stops
 * the sound after the chosen duration, while the completion listener releases the player if the
 * sound ends first; both reach the player through the mediaPlayer field.
 */
package com.apps.best.alarm.clocks.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.apps.best.alarm.clocks.App;
import com.apps.best.alarm.clocks.data.AlarmPreferenceManager;
import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.apps.best.alarm.clocks.model.Alarm;
import com.apps.best.alarm.clocks.model.AlarmDao;
import com.apps.best.alarm.clocks.model.DaoMaster;
import com.apps.best.alarm.clocks.model.DaoSession;

import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class WakeUpBeforeReciever extends BroadcastReceiver {
    /**
     * Shared by the completion listener and the timer thread; the listener sets it to null once it
     * has released the player.
     */
    MediaPlayer mediaPlayer;
    private DaoMaster.DevOpenHelper mHelper;
    private Database mDb;
    private AlarmDao mAlarmDao;
    private Query<Alarm> mAlarmQuery;


    @Override
    public void onReceive(Context context, Intent intent) {

        Alarm alarm;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The weekday is read when the broadcast arrives and is later matched against the alarm's
        // day flags.
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        mHelper = new DaoMaster.DevOpenHelper(context, "ALARMS");
        mDb = mHelper.getWritableDb();
        DaoSession mDaoSession = new DaoMaster(mDb).newSession();
        mAlarmDao = mDaoSession.getAlarmDao();
        mAlarmQuery = mAlarmDao.queryBuilder().orderAsc(AlarmDao.Properties.IsOn).build();
        QueryBuilder<Alarm> builder = mAlarmDao.queryBuilder();

        // A missing extra falls back to id 0; if no alarm matches, unique() returns null and
        // nothing plays.
        builder.where(AlarmDao.Properties.Id.eq(intent.getLongExtra(ConstantStorage.APP_ALARM_ID_BEFORE_ALARM, 0)));
        alarm = builder.unique();
        // The alarm entity is already loaded, so the database can be closed before the day checks.
        mDb.close();
        if (alarm == null) return;

        // Every weekday has a case; a false flag for today ends the receiver without sound.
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


        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The ringer and volume changes happen only when the edit-silent-mode preference is on;
        // otherwise the current ringer mode and stream volume stay as they are.
        if (AlarmPreferenceManager.getInstance(context).loadEditSilentMode()) {

            try {
                // The change to normal ringer mode can be refused without the permission
                // to alter do-not-disturb, so the error is caught and playback continues.
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            // The stream goes to its maximum when the alarm's volume is exactly 100 or the
            // volume-up-plus preference is set; flag 0 shows no volume UI.
            if (alarm.getVolume() == 100 || AlarmPreferenceManager.getInstance(context).getVolumeUpPlus()) {
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume, 0);
            }


        }




        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // A finished sound is no longer playing, so it is released here; the timer then
                // finds no player.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    WakeUpBeforeReciever.this.mediaPlayer = null;
                }
            }
        });
        mediaPlayer.reset();
        // The stream type is set before setDataSource and prepare, since MediaPlayer needs it
        // before preparing.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        // The preference is a percentage scaled to a 0–1 gain applied on top of the stream volume,
        // e.g. 40 gives 0.4f on both channels.
        mediaPlayer.setVolume(AlarmPreferenceManager.getInstance(context).getPreAlarmVolume() / 100.0f, AlarmPreferenceManager.getInstance(context).getPreAlarmVolume() / 100.0f);


        Uri uri = Uri.parse("android.resource://" + App.getContext().getPackageName() + "/raw/before_signal");

        try {
            mediaPlayer.setDataSource(context, uri);
            // prepare() is synchronous; an IOException leaves the player unstarted, so the timer
            // later finds it not playing.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        int duration;

        // Maps the stored setting index to seconds: 0→3, 1→5, 2→10, 3→15, 4→20, 5→30, 6→60; any
        // other value gives 10.
        switch (AlarmPreferenceManager.getInstance(context).getDurationPreAlarm()) {
            case 0:
                duration = 3;
                break;
            case 1:
                duration = 5;
                break;
            case 2:
                duration = 10;
                break;
            case 3:
                duration = 15;
                break;
            case 4:
                duration = 20;
                break;
            case 5:
                duration = 30;
                break;
            case 6:
                duration = 60;
                break;
            default:
                duration = 10;
        }
        
        // Sleeping on a separate thread keeps onReceive from blocking; an interruption ends the
        // wait early and stops the sound at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TimeUnit.SECONDS.sleep(duration);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            }
        }).start();



    }


}
