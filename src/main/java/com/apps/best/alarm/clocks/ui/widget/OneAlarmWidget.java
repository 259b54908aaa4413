/*
 * Binds each placed widget instance to one alarm, whose id is kept in preferences under a key
 * built from WIDGET_ALARM_ID and the widget id. updateWidget reads that binding and loads the
 * alarm. If there is none, it shows an empty panel with an add button; otherwise it shows the
 * alarm's time, days and switch, and every click intent carries both the alarm id and the widget
 * id. onReceive refreshes one widget for ACTION_CHOOSE_ALARM and all of them for
 * ACTION_CHANGE_ALARM, opens the configure screen from the empty panel, toggles the alarm, or
 * opens the alarm screen. onDeleted removes the bindings of deleted widgets.
 */
package com.apps.best.alarm.clocks.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.apps.best.alarm.clocks.ui.AlarmWidgetActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Implementation of App Widget functionality.
 */
public class OneAlarmWidget extends AppWidgetProvider {


    /**
     * No PendingIntent in this class uses this action or the next one; onReceive handles them when
     * a broadcast with that action reaches this provider.
     */
    public static String ACTION_CHANGE_ALARM = "spacealarm.ACTION_CHANGE_ALARM";
    public static String ACTION_CHOOSE_ALARM = "spacealarm.ACTION_CHOOSE_ALARM";

    public static final String START_ALARM_CLOCK = "spacealarm.START_ALARM_CLOCK";
    public static final String SWITCH_ALARM = "spacealarm.SWITCH_ALARM";
    /**
     * Attached only to the add button on the empty panel.
     */
    private static final String EMPTY_ADD_ALARM_CLOCK ="spacealarm.EMPTY_ADD_ALARM_CLOCK";

    /**
     * alarmId is whatever the preferences return for the widget and may belong to no existing
     * alarm, as on the empty panel.
     */
    public static PendingIntent getPendingSelfIntent(Context context, String action, Long alarmId, int widgetId) {
        Intent intent = new Intent(context, OneAlarmWidget.class);
        intent.setAction(action);
        intent.putExtra(ConstantStorage.APP_ALARM_ID, alarmId);
        intent.putExtra(ConstantStorage.APP_WIDGET_ID, widgetId);
        // One request code per widget, the action telling its intents apart; the extras follow
        // the widget's current alarm.
        return PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Builds new views on every call and pushes them in both branches, so each widget always shows
     * either the empty panel or the alarm panel and never both.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        Utils.simpleLog("OneAlarmWidget updateWidget " + appWidgetId);
        // Widget view of update
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.one_alarm_widget);

        // Taking the alarm ID stored for this widget
        Long id = AlarmPreferenceManager.getInstance(App.getContext()).getOneWidgetAlarm(ConstantStorage.WIDGET_ALARM_ID + appWidgetId);

        // receiving alarm by id
        Alarm alarm = SignalManager.getInstance(App.getContext()).getAlarm(id);

        // If alarm exists, then show information about alarm and open the buttons
        if (alarm == null) {
            // If no alarm is found for the widget, then the add alarm screen will show
            views.setViewVisibility(R.id.container_alarm_info_ll, View.GONE);
            // The add button keeps the widget id, so the configure screen it leads to knows which
            // widget to bind.
            views.setViewVisibility(R.id.container_empty_alarm_ll, View.VISIBLE);
            views.setOnClickPendingIntent(R.id.add_alarm_iv_widget,
                    getPendingSelfIntent(App.getContext(), EMPTY_ADD_ALARM_CLOCK, id, appWidgetId));
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } else {
            // Here, the alarm info will show
            views.setViewVisibility(R.id.container_alarm_info_ll, View.VISIBLE);
            views.setViewVisibility(R.id.container_empty_alarm_ll, View.GONE);

            // Both intents carry the bound alarm's id, so the switch and the time tap act on this
            // widget's own alarm.
            views.setOnClickPendingIntent(R.id.switch_alarm_iv_widget,
                    getPendingSelfIntent(App.getContext(), SWITCH_ALARM, id, appWidgetId));

            views.setOnClickPendingIntent(R.id.alarm_text_widget,
                    getPendingSelfIntent(App.getContext(), START_ALARM_CLOCK, id, appWidgetId));

            StringBuilder alarmInfo = new StringBuilder();
            if (alarm.isSingleAlarm()) {
                alarmInfo.append(App.getContext().getString(R.string.single_alarm));
            } else {
                // Same day format as the other widget: seven entries, Monday first, each either
                // the day string or "--".
                String weekInfo =
                        (alarm.getMonday() ? context.getString(R.string.monday) : "--") + " " +
                                (alarm.getTuesday() ? context.getString(R.string.tuesday) : "--") + " " +
                                (alarm.getWednesday() ? context.getString(R.string.wednesday) : "--") + " " +
                                (alarm.getThursday() ? context.getString(R.string.thursday) : "--") + " " +
                                (alarm.getFriday() ? context.getString(R.string.friday) : "--") + " " +
                                (alarm.getSaturday() ? context.getString(R.string.saturday) : "--") + " " +
                                (alarm.getSunday() ? context.getString(R.string.sunday) : "--");
                alarmInfo.append(weekInfo);
            }
            if (alarm.getName() != null && !alarm.getName().trim().isEmpty()) {
                alarmInfo.append("\n");
                alarmInfo.append(alarm.getName());
            }
            views.setTextViewText(R.id.alarm_text_tv, alarmInfo.toString());
            String timeText = "";
            int min = alarm.getMinute();
            String amPm = null;
            // 12-hour mode maps 0 to "12" AM and 13 to 23 down by 12 with PM, so 9:07 becomes
            // "9:07" AM and 12:00 stays "12:00" PM. In 24-hour mode no label is shown.
            if (AlarmPreferenceManager.getInstance(context).loadIs24()) {
                timeText = alarm.getHour() + ":";
            } else {
                if (alarm.getHour() < 12) {
                    if (alarm.getHour() == 0) {
                        timeText = "12:";
                    } else {
                        timeText = alarm.getHour() + ":";
                    }
                    amPm = "AM";
                } else {
                    if (alarm.getHour() != 12) {
                        timeText = (alarm.getHour() - 12) + ":";
                    } else {
                        timeText = alarm.getHour() + ":";
                    }
                    amPm = "PM";
                }
            }
            // Minutes below 10 get a leading zero, so 3 shows as "03".
            if (min > 9) {
                timeText += alarm.getMinute();
            } else {
                timeText += "0" + alarm.getMinute();
            }
            views.setTextViewText(R.id.alarm_text_widget, timeText);
            if (amPm == null) {
                views.setViewVisibility(R.id.alarm_am_pm_widget, View.GONE);
            } else {
                views.setViewVisibility(R.id.alarm_am_pm_widget, View.VISIBLE);
                views.setTextViewText(R.id.alarm_am_pm_widget, amPm);
            }
            if (alarm.isOn()) {
                views.setImageViewResource(R.id.switch_alarm_iv_widget, R.drawable.switch_on);
            } else {
                views.setImageViewResource(R.id.switch_alarm_iv_widget, R.drawable.switch_off);
            }
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }

    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        Utils.simpleLog("OneAlarmWidget onAppWidgetOptionsChanged ");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Utils.simpleLog("OneAlarmWidget onDeleted " + Arrays.toString(appWidgetIds));
        // Removes the stored binding of each deleted widget, so its preference key does not
        // outlive it.
        for (int i : appWidgetIds) {
            AlarmPreferenceManager.getInstance(App.getContext()).removeWidget(ConstantStorage.WIDGET_ALARM_ID + i);
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Utils.simpleLog("OneAlarmWidget onDisabled ");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Utils.simpleLog("OneAlarmWidget onEnabled ");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is only the logged fallback when the intent has no alarm id.
        Utils.simpleLog("OneAlarmWidget onReceive  APP_ALARM_ID " + intent.getLongExtra(ConstantStorage.APP_ALARM_ID,-1) + " " + intent.getAction());
        // The base class sends update and delete broadcasts on to onUpdate and onDeleted. The
        // custom action checks below are separate ifs, each testing the action on its own.
        super.onReceive(context, intent);

//       if widget was appended some alarm
        if (intent.getAction().equals(ACTION_CHOOSE_ALARM)) {
            Utils.simpleLog("OneAlarmWidget onReceive ACTION_CHOOSE_ALARM");
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Refreshes only the widget named in the intent; a missing widget id gives -1.
            final int appWidgetId = intent.getIntExtra(ConstantStorage.APP_WIDGET_ID, -1);
            updateWidget(context, appWidgetManager, appWidgetId);
        }

//       if empty widget is clicked in order to choose alarm or add new
        if (intent.getAction().equals(EMPTY_ADD_ALARM_CLOCK)) {
            // Opens AlarmWidgetActivity with the standard configure action and this widget's id,
            // so an alarm can be chosen for the empty widget.
            Intent i = new Intent(context, AlarmWidgetActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    intent.getIntExtra(ConstantStorage.APP_WIDGET_ID, 0));
            context.startActivity(i);
        }

//       If the widget was changed, then we will update all widgets
        if (intent.getAction().equals(ACTION_CHANGE_ALARM)) {
            Utils.simpleLog("OneAlarmWidget onReceive ACTION_CHANGE_ALARM");
            AppWidgetManager manager = AppWidgetManager.getInstance(App.getContext());
            // Refreshes every instance of this provider, because several widgets may be bound to
            // the same changed alarm.
            int[] ids = manager.getAppWidgetIds(new ComponentName(App.getContext(), OneAlarmWidget.class));
            for (int i : ids) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                updateWidget(context, appWidgetManager, i);
            }
        }

//        if the switch button changed
        if (SWITCH_ALARM.equals(intent.getAction())) {
            // This loop and the next two lines only log the known alarm ids and the one being
            // switched.
            List<Alarm> alarms = SignalManager.getInstance(App.getContext()).getAlarms();
            for (Alarm a : alarms){
                Utils.simpleLog("OneAlarmWidget onReceive SWITCH_ALARM a.getId() " + a.getId());
            }
            Utils.simpleLog("OneAlarmWidget onReceive SWITCH_ALARM " + intent.getLongExtra(ConstantStorage.APP_ALARM_ID,-1));
            Alarm alarm = SignalManager.getInstance(App.getContext()).getAlarm(intent.getLongExtra(ConstantStorage.APP_ALARM_ID,-1));
            Utils.simpleLog("OneAlarmWidget onReceive SWITCH_ALARM " + SignalManager.getInstance(App.getContext()).getAlarm(intent.getLongExtra(ConstantStorage.APP_ALARM_ID,-1)));
            // The widget's alarm was deleted: there is nothing to switch.
            if (alarm == null) return;
            // Turning it on saves through updateAlarm and shows the getDeltaTimeBeforeRing text;
            // turning it off goes through cancelAlarm.
            alarm.setIsOn(!alarm.isOn());
            if (alarm.isOn()) {
                SignalManager.getInstance(context).updateAlarm(alarm, true);
                Toast.makeText(context, Utils.getDeltaTimeBeforeRing(alarm),
                        Toast.LENGTH_SHORT).show();
            } else {
                SignalManager.getInstance(context).cancelAlarm(alarm);
                Toast.makeText(context,
                        context.getString(R.string.alarm_will_cancel),
                        Toast.LENGTH_SHORT).show();
            }
            // Every instance is refreshed, so any other widget bound to the same alarm shows its
            // new switch state too.
            int[] ids = AppWidgetManager.getInstance(App.getContext()).getAppWidgetIds(new ComponentName(App.getContext(), OneAlarmWidget.class));
            for (int i : ids) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                updateWidget(context, appWidgetManager, i);
            }
        }

//       If the alarm to open the info block
        if (START_ALARM_CLOCK.equals(intent.getAction())) {
            Utils.simpleLog("OneAlarmWidget onReceive START_ALARM_CLOCK " + SignalManager.getInstance(App.getContext()).getAlarm(intent.getLongExtra(ConstantStorage.APP_ALARM_ID,-1)));
            // Opens AlarmActivity in a new task, passing on the alarm id from the clicked widget's
            // intent.
            final Intent openAlarmIntent = new Intent(context, AlarmActivity.class);
            openAlarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            openAlarmIntent.setAction(ConstantStorage.APP_ALARM_ID);
            openAlarmIntent.putExtra(ConstantStorage.APP_ALARM_ID, intent.getLongExtra(ConstantStorage.APP_ALARM_ID,1));
            context.startActivity(openAlarmIntent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Utils.simpleLog("OneAlarmWidget onUpdate ");
        // Each id the system asks for is rebuilt from its stored binding.
        for (int appWidgetId : appWidgetIds) {
          updateWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
