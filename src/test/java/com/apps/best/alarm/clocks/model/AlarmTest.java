/*
 * Each test builds Alarm objects directly, with only an hour and minute unless it sets more, and
 * SignalManager's singleton is cleared first. The text checks depend on the system 12/24-hour
 * setting, which use24Hours writes. The countdown check reads the real clock, so it first waits
 * out the last seconds of a minute.
 */
package com.apps.best.alarm.clocks.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.provider.Settings;

import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.manager.SignalManager;
import com.apps.best.alarm.clocks.service.RingingTest;
import com.apps.best.alarm.clocks.service.Utils;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Alarm's parcel and weekday rules, and the time texts Utils builds from an alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private Context context;

    @Before
    public void setUp() {
        SignalManager.setInstance(null);
        context = RuntimeEnvironment.getApplication();
    }

    private static Alarm alarm(int hour, int minute) {
        Alarm alarm = new Alarm();
        alarm.setHour(hour);
        alarm.setMinute(minute);
        return alarm;
    }

    private void use24Hours(boolean on) {
        // Sets the Settings.System.TIME_12_24 value that Android's 24-hour format check reads, to
        // "24" or "12".
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, on ? "24" : "12");
    }

    @Test
    public void parcel_bringsEveryFieldBack() {
        // After the id come: hour 6, minute 45, the name, on, Monday to Sunday alternating from
        // true, the music path, volume 90, vibration on, smooth volume off, 20 lead minutes,
        // pre-alarm on and extension value 12. Each one is checked below.
        Alarm alarm = new Alarm(7L, 6, 45, "Work", true, true, false, true, false, true, false, true,
                "/sdcard/Music/rise.mp3", (byte) 90, true, false, 20, true, 12);
        // Goes through an Intent written to and read from a Parcel, so Alarm is marshalled inside
        // the extras bundle as in a real delivery. The class loader is set so the bundle can find
        // Alarm's CREATOR when it unparcels.
        Intent intent = new Intent().putExtra("alarm", alarm);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        received.setExtrasClassLoader(Alarm.class.getClassLoader());

        Alarm back = received.getParcelableExtra("alarm");

        assertEquals(Long.valueOf(7), back.getId());
        assertEquals(6, back.getHour());
        assertEquals(45, back.getMinute());
        assertEquals("Work", back.getName());
        assertTrue(back.isOn());
        boolean[] days = {back.getMonday(), back.getTuesday(), back.getWednesday(), back.getThursday(),
                back.getFriday(), back.getSaturday(), back.getSunday()};
        // Comparing all seven days as one string shows the whole pattern when any day is wrong.
        assertEquals("[true, false, true, false, true, false, true]", java.util.Arrays.toString(days));
        assertEquals("/sdcard/Music/rise.mp3", back.getMusicPath());
        assertEquals(90, back.getVolume());
        assertTrue(back.getVibration());
        assertFalse(back.getSmoothVolumeUp());
        assertEquals(20, back.getPredSignal());
        assertTrue(back.getPredSignalIsOn());
        assertEquals(12, back.getExtendSignalValue());
    }

    @Test
    public void checkEnableDay_countsDaysToTheNextEnabledWeekdayAcrossTheWeekEnd() {
        Alarm alarm = alarm(7, 0);
        // With no weekday set, an alarm counts as single; one enabled day is enough to change
        // that.
        assertTrue(alarm.isSingleAlarm());
        alarm.setMonday(true);
        alarm.setThursday(true);
        assertFalse(alarm.isSingleAlarm());

        // With Monday and Thursday on, Monday itself gives 0, Tuesday 2 (to Thursday), Friday 3
        // (Saturday, Sunday, Monday) and Sunday 1. So the count wraps from the end of the week
        // back to Monday.
        assertEquals(0, alarm.checkEnableDay(Calendar.MONDAY, 0));
        assertEquals(2, alarm.checkEnableDay(Calendar.TUESDAY, 0));
        assertEquals(3, alarm.checkEnableDay(Calendar.FRIDAY, 0));
        assertEquals(1, alarm.checkEnableDay(Calendar.SUNDAY, 0));
    }

    @Test
    public void getDeltaTimeBeforeRing_addsWholeDaysUntilAnEnabledWeekday() throws Exception {
        // Keep the minute from turning between the expected and the computed time.
        while (System.currentTimeMillis() % 60000 > 58000) Thread.sleep(200);
        Calendar ring = Calendar.getInstance();
        // A ring 3 hours 5 minutes ahead, truncated to the minute, is expected as "3:05".
        ring.add(Calendar.MINUTE, 3 * 60 + 5);
        Alarm alarm = alarm(ring.get(Calendar.HOUR_OF_DAY), ring.get(Calendar.MINUTE));
        String prefix = context.getString(R.string.alarm_will_ring_in_an) + " ";

        assertEquals(prefix + "3:05", Utils.getDeltaTimeBeforeRing(alarm));

        // Only the weekday two days after the ring day is on: 2 * 24 hours more.
        ring.add(Calendar.DATE, 2);
        RingingTest.setDay(alarm, ring.get(Calendar.DAY_OF_WEEK));
        // Hours are not folded into days: 3:05 plus 48 hours is written 51:05.
        assertEquals(prefix + "51:05", Utils.getDeltaTimeBeforeRing(alarm));
    }

    @Test
    public void timeTexts_followThe12Or24HourSetting() {
        Alarm midnight = alarm(0, 5);
        Alarm noon = alarm(12, 0);
        Alarm evening = alarm(21, 30);
        evening.setMonday(true);
        evening.setSaturday(true);
        // The days part lists Monday to Sunday in order, with the day name where a day is enabled
        // and "--" where it is not.
        String days = " ( " + context.getString(R.string.monday) + " -- -- -- -- "
                + context.getString(R.string.saturday) + " -- )";

        use24Hours(false);
        // In 12-hour mode, hour 0 shows as 12 AM and hour 12 as 12 PM. getStringAlarm writes am
        // and pm in lower case and adds no day list for an alarm with no weekdays.
        assertEquals("12:05 AM", Utils.getFormatTime(midnight));
        assertEquals("12:00 PM", Utils.getFormatTime(noon));
        assertEquals("9:30 PM", Utils.getFormatTime(evening));
        assertEquals("12:05 am", Utils.getStringAlarm(context, midnight));
        assertEquals("9:30 pm" + days, Utils.getStringAlarm(context, evening));

        use24Hours(true);
        // In 24-hour mode the hour has no leading zero, so five past midnight is "0:05".
        assertEquals("0:05", Utils.getFormatTime(midnight));
        assertEquals("12:00", Utils.getFormatTime(noon));
        assertEquals("21:30" + days, Utils.getStringAlarm(context, evening));
    }
}
