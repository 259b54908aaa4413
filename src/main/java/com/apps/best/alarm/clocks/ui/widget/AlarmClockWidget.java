/*
 * Shows one alarm at a time from the full alarm list on the home screen, with previous and next
 * buttons to step through the list, a switch to turn the shown alarm on or off, and a tap on the
 * time to open the alarm screen. The loaded list, the shown alarm, its index and a remembered
 * alarm id live in static fields that every broadcast shares. onUpdate builds the views and their
 * click intents, reloads the list and finds the remembered alarm again. onReceive applies the
 * clicked action, then setAlarmWidget fills the shared views and they are pushed to every instance
 * of this provider.
 */
package com.apps.best.alarm.clocks.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.apps.best.alarm.clocks.App;
import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.data.AlarmPreferenceManager;
import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.apps.best.alarm.clocks.manager.SignalManager;
import com.apps.best.alarm.clocks.model.Alarm;
import com.apps.best.alarm.clocks.service.Utils;
import com.apps.best.alarm.clocks.ui.AlarmActivity;

import java.util.List;

/**
 * Implementation of App Widget functionality.
 */
public class AlarmClockWidget extends AppWidgetProvider {
    /**
     * The list that previous and next step through; it is reloaded by onUpdate, or by onReceive
     * when no alarm is shown yet.
     */
    private static List<Alarm> mAlarms;
    private static Alarm mAlarm;
    private static RemoteViews views;
    /**
     * Index of mAlarm in mAlarms; previous and next wrap it around the list size.
     */
    private static int count = 0;
    /**
     * Id of the alarm last reached with previous or next, or last switched off; onUpdate looks it
     * up again so the same alarm stays shown after a reload.
     */
    private static Long tempIdOfAlarm;
    private static final String START_ALARM_CLOCK = "START_ALARM_CLOCK";
    private static final String NEXT_CLICKED = "alarm_next_action_widget";
    private static final String PREV_CLICKED = "alarm_prev_action_widget";
    public static final String SWITCH_ALARM = "switch_widget_alarm";

    public static PendingIntent getPendingSelfIntent(Context context, String action) {
        Intent intent = new Intent(context, AlarmClockWidget.class);
        intent.setAction(action);
        // Request code and flags are both 0, so each action gets its own PendingIntent only
        // because the actions differ.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    /**
     * Needs mAlarm and views to be non-null. It only writes into the shared views; the caller must
     * pass them to AppWidgetManager.updateAppWidget to show them.
     */
    private static void setAlarmWidget(Context context) {
        Log.wtf("MyApp::MyWakelockTag", "setAlarmWidget: " + mAlarm.getName());
        StringBuilder alarmInfo = new StringBuilder();
        if (mAlarm.isSingleAlarm()) {
            alarmInfo.append(App.getContext().getString(R.string.single_alarm));
        } else {
            // Each of the seven days, Monday first, shows its day string or "--", separated by
            // spaces, so a Monday and Friday alarm reads as the monday string, three "--", the
            // friday string, then two more "--".
            String weekInfo =
                    (mAlarm.getMonday() ? context.getString(R.string.monday) : "--") + " " +
                            (mAlarm.getTuesday() ? context.getString(R.string.tuesday) : "--") + " " +
                            (mAlarm.getWednesday() ? context.getString(R.string.wednesday) : "--") + " " +
                            (mAlarm.getThursday() ? context.getString(R.string.thursday) : "--") + " " +
                            (mAlarm.getFriday() ? context.getString(R.string.friday) : "--") + " " +
                            (mAlarm.getSaturday() ? context.getString(R.string.saturday) : "--") + " " +
                            (mAlarm.getSunday() ? context.getString(R.string.sunday) : "--");
            alarmInfo.append(weekInfo);
        }
        // The name goes on a second line only when it has something besides whitespace.
        if (mAlarm.getName() != null && !mAlarm.getName().trim().isEmpty()) {
            alarmInfo.append("\n");
            alarmInfo.append(mAlarm.getName());
        }
        views.setTextViewText(R.id.alarm_text_tv, alarmInfo.toString());
        String timeText = "";
        int min = mAlarm.getMinute();
        String amPm = null;
        // In 24-hour mode the hour is not padded, so 7:05 shows as "7:05". Otherwise hour 0
        // becomes "12" AM, 1 to 11 stay as they are with AM, 12 stays "12" PM, and 13 to 23 drop
        // 12 with PM, so 13:05 gives "1:05" and PM.
        if (AlarmPreferenceManager.getInstance(context).loadIs24()) {
            timeText = mAlarm.getHour() + ":";
        } else {
            if (mAlarm.getHour() < 12) {
                if (mAlarm.getHour() == 0) {
                    timeText = "12:";
                } else {
                    timeText = mAlarm.getHour() + ":";
                }
                amPm = "AM";
            } else {
                if (mAlarm.getHour() != 12) {
                    timeText = (mAlarm.getHour() - 12) + ":";
                } else {
                    timeText = mAlarm.getHour() + ":";
                }
                amPm = "PM";
            }
        }
        // Minutes below 10 get a leading zero, so 5 shows as "05".
        if (min > 9) {
            timeText += mAlarm.getMinute();
        } else {
            timeText += "0" + mAlarm.getMinute();
        }
        views.setTextViewText(R.id.alarm_text_widget, timeText);
        // The AM/PM label is only set in 12-hour mode; in 24-hour mode it is hidden.
        if (amPm == null) {
            views.setViewVisibility(R.id.alarm_am_pm_widget, View.GONE);
        } else {
            views.setViewVisibility(R.id.alarm_am_pm_widget, View.VISIBLE);
            views.setTextViewText(R.id.alarm_am_pm_widget, amPm);
        }
        if (mAlarm.isOn()) {
            views.setImageViewResource(R.id.switch_alarm_iv_widget, R.drawable.switch_on);
        } else {
            views.setImageViewResource(R.id.switch_alarm_iv_widget, R.drawable.switch_off);
        }
    }


    @Override
    public void onDisabled(Context context) {
        Log.wtf("MyApp::MyWakelockTag", "onDisabled widget: ");
    }

    @Override
    public void onEnabled(Context context) {
        Log.wtf("MyApp::MyWakelockTag", "onEnabled widget: ");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class turns the standard widget broadcasts into calls such as onUpdate before
        // the custom actions below are checked. Every path that gets past the empty-list check
        // ends by rendering and pushing at the bottom.
        super.onReceive(context, intent);

        // Loads the list lazily when no alarm is shown yet. An empty list returns before anything
        // is rendered.
        if (mAlarm == null) {
            mAlarms = SignalManager.getInstance(context).getAlarms();
            if (mAlarms.isEmpty()) return;
            mAlarm = mAlarms.get(count);
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, AlarmClockWidget.class);

        if (views == null) {
            // Views made here have no click intents; only onUpdate attaches them.
            views = new RemoteViews(context.getPackageName(), R.layout.alarm_clock_widget);
        }

        if (PREV_CLICKED.equals(intent.getAction())) {
            count--;
            // Wraps backwards, and also resets an out-of-range index to the last alarm. With 3
            // alarms, count 0 becomes -1 and then 2.
            if (count < 0 || count >= mAlarms.size()) count = mAlarms.size() - 1;
            mAlarm = mAlarms.get(count);
            tempIdOfAlarm = mAlarm.getId();
        }

        if (NEXT_CLICKED.equals(intent.getAction())) {
            try {
                Utils.simpleLog("AlarmClockWidget onReceive count " + count);
                count++;
                // Wraps forwards. With 3 alarms, count 2 becomes 3 and then 0. Any exception is
                // only logged, and the widget is still re-rendered below.
                if (count >= mAlarms.size()) count = 0;
                Utils.simpleLog("AlarmClockWidget onReceive count " + count);
                mAlarm = mAlarms.get(count);
                tempIdOfAlarm = mAlarm.getId();
                Utils.simpleLog("AlarmClockWidget onReceive mAlarm " + mAlarm);
                Utils.simpleLog("AlarmClockWidget onReceive tempIdOfAlarm " + tempIdOfAlarm);
            } catch (Exception e) {
                Utils.simpleLog("AlarmClockWidget onReceive count " + e.getMessage());
            }
        }

        if (SWITCH_ALARM.equals(intent.getAction())) {
            try {
                // Turning the alarm on saves it through updateAlarm and shows the toast text from
                // Utils.getDeltaTimeBeforeRing. Turning it off goes through cancelAlarm and
                // remembers its id.
                mAlarm.setIsOn(!mAlarm.isOn());
                if (mAlarm.isOn()) {
                    SignalManager.getInstance(context).updateAlarm(mAlarm, true);
                    Toast.makeText(context, Utils.getDeltaTimeBeforeRing(mAlarm), Toast.LENGTH_SHORT).show();
                } else {
                    SignalManager.getInstance(context).cancelAlarm(mAlarm);
                    tempIdOfAlarm = mAlarm.getId();
                    Toast.makeText(context, context.getString(R.string.alarm_will_cancel), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Utils.simpleLog("AlarmClockWidget onReceive count " + e.getMessage());
            }
        }

        if (START_ALARM_CLOCK.equals(intent.getAction())) {
            final Intent openAlarmIntent = new Intent(context, AlarmActivity.class);
            openAlarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            openAlarmIntent.setAction(ConstantStorage.APP_ALARM_ID);
            // Opens AlarmActivity in a new task, passing the shown alarm's id under APP_ALARM_ID,
            // which is also used as the action.
            openAlarmIntent.putExtra(ConstantStorage.APP_ALARM_ID, mAlarm.getId());
            context.startActivity(openAlarmIntent);
        }
        setAlarmWidget(context);
        // The ComponentName targets every instance of this provider, so all of them show the same
        // alarm.
        appWidgetManager.updateAppWidget(thisWidget, views);
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.wtf("MyApp::MyWakelockTag", "onUpdate: " + count);
        // Rebuilds the views from scratch and attaches the four click intents. The views are not
        // pushed here: onUpdate is reached through super.onReceive, and onReceive pushes them
        // afterwards.
        views = new RemoteViews(context.getPackageName(), R.layout.alarm_clock_widget);
        views.setOnClickPendingIntent(R.id.prev_iv_widget, getPendingSelfIntent(context, PREV_CLICKED));
        views.setOnClickPendingIntent(R.id.next_iv_widget, getPendingSelfIntent(context, NEXT_CLICKED));
        views.setOnClickPendingIntent(R.id.switch_alarm_iv_widget, getPendingSelfIntent(context, SWITCH_ALARM));
        views.setOnClickPendingIntent(R.id.alarm_text_widget, getPendingSelfIntent(context, START_ALARM_CLOCK));

        // Reloads the list through getAlarmQuery().list(), which is a different call from the one
        // onReceive uses.
        mAlarms = SignalManager.getInstance(context).getAlarmQuery().list();
        if (mAlarms.isEmpty()) return;

        // Keeps the alarm whose id matches tempIdOfAlarm. Each non-matching pass sets the first
        // alarm, so when nothing matches, or no id is remembered yet, the first alarm is shown.
        for (Alarm a : mAlarms) {
            if (a.getId().equals(tempIdOfAlarm)) {
                mAlarm = a;
                break;
            }
            mAlarm = mAlarms.get(0);
        }
        // Previous and next step from the shown alarm's place in the reloaded list.
        count = mAlarms.indexOf(mAlarm);

        setAlarmWidget(context);
    }
}
