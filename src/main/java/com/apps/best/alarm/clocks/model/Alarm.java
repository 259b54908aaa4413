/*
 * Holds one alarm's settings as plain fields with getters and setters. greenDAO fills the fields
 * through the no-argument constructor and the setters. Parcel reads go through the full
 * constructor, whose argument order matches the order of the writes in writeToParcel.
 * checkEnableDay walks forward through the week to find how many days remain until the alarm next
 * rings.
 */
package com.apps.best.alarm.clocks.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.Calendar;

/**
 * One alarm: time, note, weekdays, melody and ringing settings. Stored by greenDAO (AlarmDao) and
 * sent between components as the Parcelable extra "alarm".
 */
@Entity
public class Alarm implements Parcelable {

    /**
     * Null until the alarm is first inserted; AlarmDao then stores the new row id here, and a null
     * id lets SQLite choose one.
     */
    @Id
    private Long id;
    private int hour;
    private int minute;
    private String name;
    private boolean isOn;
    private boolean monday;
    private boolean tuesday;
    private boolean wednesday;
    private boolean thursday;
    private boolean friday;
    private boolean saturday;
    private boolean sunday;
    private String musicPath;
    /** 0..100 */
    private byte volume;
    private boolean vibration;
    private boolean smoothVolumeUp;
    /** Minutes the pre-alarm rings before the alarm. */
    private int predSignal;
    private boolean predSignalIsOn;
    /** Snooze minutes. */
    private int extendSignalValue;

    public Alarm(Long id, int hour, int minute, String name, boolean isOn, boolean monday,
            boolean tuesday, boolean wednesday, boolean thursday, boolean friday, boolean saturday,
            boolean sunday, String musicPath, byte volume, boolean vibration, boolean smoothVolumeUp,
            int predSignal, boolean predSignalIsOn, int extendSignalValue) {
        this.id = id;
        this.hour = hour;
        this.minute = minute;
        this.name = name;
        this.isOn = isOn;
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.friday = friday;
        this.saturday = saturday;
        this.sunday = sunday;
        this.musicPath = musicPath;
        this.volume = volume;
        this.vibration = vibration;
        this.smoothVolumeUp = smoothVolumeUp;
        this.predSignal = predSignal;
        this.predSignalIsOn = predSignalIsOn;
        this.extendSignalValue = extendSignalValue;
    }

    /**
     * Used by AlarmDao.readEntity, which then sets every field from the cursor.
     */
    public Alarm() {
    }

    protected Alarm(Parcel in) {
        // Reads in the exact order of writeToParcel: id, hour, minute, name, isOn, Monday..Sunday,
        // musicPath, volume, vibration, smoothVolumeUp, predSignal, predSignalIsOn,
        // extendSignalValue. A change to either side must be made in both places.
        this((Long) in.readValue(Long.class.getClassLoader()), in.readInt(), in.readInt(),
                in.readString(), in.readByte() != 0, in.readByte() != 0, in.readByte() != 0,
                in.readByte() != 0, in.readByte() != 0, in.readByte() != 0, in.readByte() != 0,
                in.readByte() != 0, in.readString(), in.readByte(), in.readByte() != 0,
                in.readByte() != 0, in.readInt(), in.readByte() != 0, in.readInt());
    }

    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel in) {
            return new Alarm(in);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null id survives the round trip through
        // readValue.
        dest.writeValue(id);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeString(name);
        // Writes isOn first and then Monday through Sunday, one byte each as 1 or 0, which is the
        // same order as the eight boolean reads in the Parcel constructor.
        for (boolean b : new boolean[]{isOn, monday, tuesday, wednesday, thursday, friday, saturday, sunday}) {
            dest.writeByte((byte) (b ? 1 : 0));
        }
        dest.writeString(musicPath);
        dest.writeByte(volume);
        dest.writeByte((byte) (vibration ? 1 : 0));
        dest.writeByte((byte) (smoothVolumeUp ? 1 : 0));
        dest.writeInt(predSignal);
        dest.writeByte((byte) (predSignalIsOn ? 1 : 0));
        dest.writeInt(extendSignalValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True when no weekday is chosen: the alarm rings once.
     */
    public boolean isSingleAlarm() {
        // With no weekday set, checkEnableDay stops only at its seven-day limit.
        return !(monday || tuesday || wednesday || thursday || friday || saturday || sunday);
    }

    /**
     * Days from dayOfWeek (Calendar.SUNDAY..SATURDAY) to the next enabled weekday, counted on from
     * days; 0 (plus days) when dayOfWeek itself is enabled. Example: only Monday on, Saturday
     * gives 2.
     */
    public int checkEnableDay(int dayOfWeek, int days) {
        // The days >= 7 limit ends the walk when no weekday is on; starting from 0, that case
        // returns 7.
        if (days >= 7 || isDayEnabled(dayOfWeek)) {
            return days;
        }
        // The step dayOfWeek % 7 + 1 wraps Saturday (7) to Sunday (1). For example, from Saturday
        // with only Monday on, the walk goes 7 to 1 to 2 and returns 2.
        return checkEnableDay(dayOfWeek % 7 + 1, days + 1);
    }

    private boolean isDayEnabled(int dayOfWeek) {
        switch (dayOfWeek) {
            case Calendar.MONDAY:
                return monday;
            case Calendar.TUESDAY:
                return tuesday;
            case Calendar.WEDNESDAY:
                return wednesday;
            case Calendar.THURSDAY:
                return thursday;
            case Calendar.FRIDAY:
                return friday;
            case Calendar.SATURDAY:
                return saturday;
            // Besides Calendar.SUNDAY, this branch also catches any value outside 1..7.
            default:
                return sunday;
        }
    }

    /**
     * Returns the same field as getIsOn, which AlarmDao uses.
     */
    public boolean isOn() {
        return isOn;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getHour() {
        return this.hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return this.minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The getter used by AlarmDao.bindValues; isOn() returns the same field.
     */
    public boolean getIsOn() {
        return this.isOn;
    }

    public void setIsOn(boolean isOn) {
        this.isOn = isOn;
    }

    public boolean getMonday() {
        return this.monday;
    }

    public void setMonday(boolean monday) {
        this.monday = monday;
    }

    public boolean getTuesday() {
        return this.tuesday;
    }

    public void setTuesday(boolean tuesday) {
        this.tuesday = tuesday;
    }

    public boolean getWednesday() {
        return this.wednesday;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday = wednesday;
    }

    public boolean getThursday() {
        return this.thursday;
    }

    public void setThursday(boolean thursday) {
        this.thursday = thursday;
    }

    public boolean getFriday() {
        return this.friday;
    }

    public void setFriday(boolean friday) {
        this.friday = friday;
    }

    public boolean getSaturday() {
        return this.saturday;
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
    }

    public boolean getSunday() {
        return this.sunday;
    }

    public void setSunday(boolean sunday) {
        this.sunday = sunday;
    }

    public String getMusicPath() {
        return this.musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public byte getVolume() {
        return this.volume;
    }

    public void setVolume(byte volume) {
        this.volume = volume;
    }

    public boolean getVibration() {
        return this.vibration;
    }

    public void setVibration(boolean vibration) {
        this.vibration = vibration;
    }

    public boolean getSmoothVolumeUp() {
        return this.smoothVolumeUp;
    }

    public void setSmoothVolumeUp(boolean smoothVolumeUp) {
        this.smoothVolumeUp = smoothVolumeUp;
    }

    public int getPredSignal() {
        return this.predSignal;
    }

    public void setPredSignal(int predSignal) {
        this.predSignal = predSignal;
    }

    public boolean getPredSignalIsOn() {
        return this.predSignalIsOn;
    }

    public void setPredSignalIsOn(boolean predSignalIsOn) {
        this.predSignalIsOn = predSignalIsOn;
    }

    public int getExtendSignalValue() {
        return this.extendSignalValue;
    }

    public void setExtendSignalValue(int extendSignalValue) {
        this.extendSignalValue = extendSignalValue;
    }
}
