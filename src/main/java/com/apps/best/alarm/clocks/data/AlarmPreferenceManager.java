/*
 * Reads and writes app settings as typed values with a default for each, using one
 * SharedPreferences file. Each setter writes its key with apply, so the write finishes in the
 * background while the next read already sees the new value. Per-alarm pre-alarm paths and widget
 * entries are stored under keys that are built or passed in, in the same file as the fixed setting
 * keys. The standard sound methods build URIs for raw resources and read no preference.
 */
package com.apps.best.alarm.clocks.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.service.Utils;

/**
 * App-wide settings in the SharedPreferences named ConstantStorage.APP_PREFERENCES: ringing-screen
 * design and button actions, pre-alarm sound, volume and duration, widgets' alarms, theme.
 */
public class AlarmPreferenceManager {

    /**
     * Followed by an alarm id; for example, id 5 is stored under "pre_alarm_path_5".
     */
    private static final String PRE_ALARM_PATH = "pre_alarm_path_";

    private final Context mContext;
    private final SharedPreferences mPreferences;

    /**
     * Every instance reads the same preferences, so no instance is kept.
     */
    public static AlarmPreferenceManager getInstance(Context context) {
        return new AlarmPreferenceManager(context);
    }

    public AlarmPreferenceManager(Context context) {
        // Keeps the application context, so a manager made from an activity does not hold on to
        // that activity.
        mContext = context.getApplicationContext();
        mPreferences = mContext.getSharedPreferences(ConstantStorage.APP_PREFERENCES, Context.MODE_PRIVATE);
    }

    // Standard sounds

    public String loadStandartNameAlarmSignal() {
        return Utils.resourceToUri(mContext, R.raw.alarm_signal).toString();
    }

    public String loadStandartNamePreAlarmSignal() {
        return Utils.resourceToUri(mContext, R.raw.before_signal).toString();
    }

    // Pre-alarm

    /**
     * The path chosen for this alarm's pre-alarm, else the standard pre-alarm sound (id -1 asks
     * for that one).
     */
    public String getPreAlarmPath(long id) {
        return mPreferences.getString(PRE_ALARM_PATH + id, loadStandartNamePreAlarmSignal());
    }

    public void setPreAlarmPath(long id, String path) {
        mPreferences.edit().putString(PRE_ALARM_PATH + id, path).apply();
    }

    public void deletePreAlarmPath(long id) {
        // After removal, getPreAlarmPath for this id falls back to the standard pre-alarm URI.
        mPreferences.edit().remove(PRE_ALARM_PATH + id).apply();
    }

    public int getPreAlarmVolume() {
        // Defaults to 50, the middle of the 0..100 scale that the alarm volume also uses.
        return mPreferences.getInt("pre_alarm_volume", 50);
    }

    public void setPredAlarmVolume(int volume) {
        mPreferences.edit().putInt("pre_alarm_volume", volume).apply();
    }

    /**
     * Position in R.array.duration_pre_alarm_array; 2 is 10 seconds.
     */
    public int getDurationPreAlarm() {
        return mPreferences.getInt("duration_pre_alarm", 2);
    }

    public void setDurationPreAlarm(int position) {
        mPreferences.edit().putInt("duration_pre_alarm", position).apply();
    }

    // Ringing

    /**
     * Position in R.array.spinner_auto_smooth_volume_up; 0 is the slowest rise.
     */
    public int loadValueSmoothVolumeUp() {
        return mPreferences.getInt("smooth_volume_up", 0);
    }

    public void setValueSmoothVolumeUp(int position) {
        mPreferences.edit().putInt("smooth_volume_up", position).apply();
    }

    public boolean loadEditSilentMode() {
        return mPreferences.getBoolean("edit_silent_mode", false);
    }

    public boolean getVolumeUpPlus() {
        return mPreferences.getBoolean("volume_up_plus", false);
    }

    public boolean autoCancelIsOn() {
        return mPreferences.getBoolean("auto_cancel_on", false);
    }

    public long loadAutoCancelValue() {
        // The default 5, with the default unit 0, means 5 minutes.
        return mPreferences.getLong("auto_cancel_value", 5);
    }

    /**
     * 0: loadAutoCancelValue() counts minutes, otherwise seconds.
     */
    public int loadSecondsOrMinutesAutoCancel() {
        return mPreferences.getInt("auto_cancel_seconds_or_minutes", 0);
    }

    public boolean getAutoRepeatAlarm() {
        return mPreferences.getBoolean("auto_repeat_alarm", false);
    }

    public boolean getAutoBrightness() {
        return mPreferences.getBoolean("auto_brightness", false);
    }

    /**
     * 0..255.
     */
    public int getAutoBrightnessValue() {
        // Defaults to 255, which is full brightness.
        return mPreferences.getInt("auto_brightness_value", 255);
    }

    public boolean getStickyNotifications() {
        return mPreferences.getBoolean("sticky_notifications", false);
    }

    // Ringing screen design and actions

    public boolean getNewDesign() {
        // The new design is on until it is set to false.
        return mPreferences.getBoolean("new_design", true);
    }

    public void setNewDesign(boolean newDesign) {
        mPreferences.edit().putBoolean("new_design", newDesign).apply();
    }

    public boolean getOneButtonDesign() {
        return mPreferences.getBoolean("one_button_design", false);
    }

    public void setOneButtonDesign(boolean oneButtonDesign) {
        mPreferences.edit().putBoolean("one_button_design", oneButtonDesign).apply();
    }

    public boolean getButtonsDefault() {
        return mPreferences.getBoolean("buttons_default", true);
    }

    public void setButtonsDefault(boolean buttonsDefault) {
        mPreferences.edit().putBoolean("buttons_default", buttonsDefault).apply();
    }

    public boolean getBigButtonDisableAtTop() {
        return mPreferences.getBoolean("big_button_disable_at_top", false);
    }

    public void setBigButtonDisableAtTop(boolean disableAtTop) {
        mPreferences.edit().putBoolean("big_button_disable_at_top", disableAtTop).apply();
    }

    public String getButtonVolumeUpAction() {
        // Each action setting falls back to ConstantStorage.ACTION_NONE, so no action is taken
        // until one is chosen.
        return mPreferences.getString("button_volume_up_action", ConstantStorage.ACTION_NONE);
    }

    public void setButtonVolumeUpAction(String action) {
        mPreferences.edit().putString("button_volume_up_action", action).apply();
    }

    public String getButtonVolumeDownAction() {
        return mPreferences.getString("button_volume_down_action", ConstantStorage.ACTION_NONE);
    }

    public void setButtonVolumeDownAction(String action) {
        mPreferences.edit().putString("button_volume_down_action", action).apply();
    }

    public String getFlipPhoneAction() {
        return mPreferences.getString("flip_phone_action", ConstantStorage.ACTION_NONE);
    }

    public void setFlipPhoneAction(String action) {
        mPreferences.edit().putString("flip_phone_action", action).apply();
    }

    // Look

    /**
     * The app has one theme style.
     */
    public int getTheme() {
        return R.style.AppTheme;
    }

    public String getThemeName() {
        return mPreferences.getString("theme_name", ConstantStorage.THEME_FOREST);
    }

    /**
     * URI of the user's background picture, used when getThemeName() is MY_PICTURE.
     */
    public String getMyThemePicture() {
        // An empty string means no picture has been chosen.
        return mPreferences.getString("my_theme_picture", "");
    }

    /**
     * The saved 12/24-hour choice, else the system's.
     */
    public boolean loadIs24() {
        // The system format is only the default, so once a value is stored it wins even if the
        // system setting changes.
        return mPreferences.getBoolean("is_24", DateFormat.is24HourFormat(mContext));
    }

    // Widgets

    /**
     * The alarm id shown by the one-alarm widget stored under key, -1 when none.
     */
    public long getOneWidgetAlarm(String key) {
        // The key comes from the caller and lives beside the fixed setting keys, so it must not
        // match any of them.
        return mPreferences.getLong(key, -1);
    }

    public void setOneWidgetAlarm(String key, long id) {
        mPreferences.edit().putLong(key, id).apply();
    }

    public void removeWidget(String key) {
        // After removal, getOneWidgetAlarm for this key returns -1.
        mPreferences.edit().remove(key).apply();
    }

    // Pro

    /**
     * The stored pro purchase, null when none.
     */
    public String getPro() {
        return mPreferences.getString("pro", null);
    }
}
