/*
 * Robolectric tests of AlarmClockWidget, OneAlarmWidget and the AlarmWidgetActivity configure
 * screen, driven as a launcher would drive them. Widget views are inflated from the last
 * RemoteViews the shadow AppWidgetManager accepted for each id. ShadowProviderUpdates routes
 * provider-wide updates to each widget id and drops views built for the other widget's layout.
 * Alarms are stored through a fresh SignalManager, and after each store or click the main looper
 * is idled so the widget broadcasts and refreshes run before texts are read. Starting activities
 * are read with nextStarted, which also removes them from the shadow's queue.
 */
package com.apps.best.alarm.clocks.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.best.alarm.clocks.App;
import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.data.AlarmPreferenceManager;
import com.apps.best.alarm.clocks.manager.SignalManager;
import com.apps.best.alarm.clocks.model.Alarm;
import com.apps.best.alarm.clocks.ui.AlarmActivity;
import com.apps.best.alarm.clocks.ui.AlarmWidgetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Both widgets as the launcher drives them: views read back from their RemoteViews, clicks sent
 * through the PendingIntents the widgets set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.ShadowProviderUpdates.class)
public class WidgetTest {

    /**
     * Robolectric's widget manager keeps the views of updates by widget id only; AlarmClockWidget
     * updates by provider, as the launcher allows, so that call is handed to its widgets here.
     * Robolectric also hands an explicit APPWIDGET_UPDATE to every receiver of that action, so a
     * widget takes only the views of its own provider's layout, as on a device.
     */
    @Implements(AppWidgetManager.class)
    public static class ShadowProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Each id of the provider then passes through the layout check in the overload below.
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        @Implementation
        protected void updateAppWidget(int widgetId, RemoteViews views) {
            // Any provider that is not AlarmClockWidget is taken to use the one-alarm layout.
            int layout = getAppWidgetProviderFor(widgetId) instanceof AlarmClockWidget
                    ? R.layout.alarm_clock_widget : R.layout.one_alarm_widget;
            // For example, views inflated from one_alarm_widget sent to an AlarmClockWidget id are
            // ignored, and that widget keeps its last views.
            if (views.getLayoutId() == layout) {
                super.updateAppWidget(widgetId, views);
            }
        }
    }

    private Application app;
    private SignalManager signalManager;
    /**
     * The shadow of the real AppWidgetManager, used to create widgets and to read back their
     * current views.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        SignalManager.setInstance(null);
        app = RuntimeEnvironment.getApplication();
        signalManager = SignalManager.getInstance(app);
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    private Alarm addAlarm(int hour, int minute) {
        // The null id is passed to addAlarm; tests read the resulting id from the alarm with
        // getId().
        return addAlarm(null, hour, minute);
    }

    private Alarm addAlarm(Long id, int hour, int minute) {
        Alarm alarm = new Alarm();
        alarm.setId(id);
        alarm.setHour(hour);
        alarm.setMinute(minute);
        signalManager.addAlarm(alarm);
        // Runs the widget refreshes posted while storing, so a widget read right after shows the
        // new alarm.
        idle();
        return alarm;
    }

    private void idle() {
        // Runs everything queued on the main looper, including broadcasts sent by widget
        // PendingIntents.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int widgetId, int viewId) {
        // Clicking a view inflated from the RemoteViews fires the PendingIntent the widget set on
        // it.
        widgets.getViewFor(widgetId).findViewById(viewId).performClick();
        idle();
    }

    private String text(int widgetId, int viewId) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    private Intent nextStarted() {
        // Takes the next started-activity intent off the queue, so calling it also discards a
        // stale one.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void alarmClockWidgetShowsMovesSwitchesAndOpens() {
        Alarm first = addAlarm(7, 5);
        Alarm second = addAlarm(21, 30);
        int id = widgets.createWidget(AlarmClockWidget.class, R.layout.alarm_clock_widget);
        ((App) app).updateWidget();
        idle();
        String shown = text(id, R.id.alarm_text_widget);
        // Which alarm shows first is not fixed. 21:30 is shown in 12-hour form as "9:30".
        assertTrue(shown.equals("7:05") || shown.equals("9:30"));

        click(id, R.id.next_iv_widget);
        // With two alarms, next moves to the other one.
        String other = shown.equals("7:05") ? "9:30" : "7:05";
        assertEquals(other, text(id, R.id.alarm_text_widget));
        assertEquals(other.equals("9:30") ? "PM" : "AM", text(id, R.id.alarm_am_pm_widget));
        click(id, R.id.prev_iv_widget);
        assertEquals(shown, text(id, R.id.alarm_text_widget));

        // The Alarm object behind the text shown first, which the switch and open clicks act on.
        Alarm alarm = shown.equals("7:05") ? first : second;
        click(id, R.id.switch_alarm_iv_widget);
        assertFalse(SignalManager.getInstance(app).getAlarm(alarm.getId()).isOn());
        // Switching off shows the cancel toast; switching on shows a toast that begins with the
        // "will ring in" text.
        assertEquals(app.getString(R.string.alarm_will_cancel), ShadowToast.getTextOfLatestToast());
        click(id, R.id.switch_alarm_iv_widget);
        assertTrue(SignalManager.getInstance(app).getAlarm(alarm.getId()).isOn());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.alarm_will_ring_in_an)));

        // Drops any intent started earlier, so the next read returns the one opened by the text
        // click.
        nextStarted();
        click(id, R.id.alarm_text_widget);
        Intent opened = nextStarted();
        assertEquals(AlarmActivity.class.getName(), opened.getComponent().getClassName());
        // The alarm id travels in this extra key; -1 is the default when the extra is missing.
        assertEquals((long) alarm.getId(), opened.getLongExtra("info.javaway.android.spacealarm.spacealarm.data.ALARM_ID", -1));
    }

    @Test
    public void alarmClockWidgetPreviousAfterDeletionsShowsThePreviousAlarm() {
        addAlarm(6, 0);
        Alarm second = addAlarm(7, 0);
        Alarm third = addAlarm(8, 0);
        Alarm fourth = addAlarm(9, 0);
        int id = widgets.createWidget(AlarmClockWidget.class, R.layout.alarm_clock_widget);
        ((App) app).updateWidget();
        idle();
        // Steps forward until 9:00 shows, with at most one click per stored alarm.
        for (int i = 0; i < 4 && !text(id, R.id.alarm_text_widget).equals("9:00"); i++) {
            click(id, R.id.next_iv_widget);
        }
        assertEquals("9:00", text(id, R.id.alarm_text_widget));

        // Deleting an alarm before the shown one shrinks the list, so 9:00 moves from position 3
        // to 2 in 6, 8, 9. The shown text and the next previous step must follow that shift.
        signalManager.deleteAlarm(second);
        idle();
        assertEquals("9:00", text(id, R.id.alarm_text_widget));
        click(id, R.id.prev_iv_widget);
        assertEquals("8:00", text(id, R.id.alarm_text_widget));
        // Back to 9:00 before the shown alarm itself is deleted.
        click(id, R.id.next_iv_widget);

        signalManager.deleteAlarm(third);
        signalManager.deleteAlarm(fourth);
        idle();
        // With 8:00 and 9:00 gone, 6:00 is the only alarm left and the widget shows it.
        assertEquals("6:00", text(id, R.id.alarm_text_widget));
        click(id, R.id.prev_iv_widget);
        // Previous with a single alarm stays on it.
        assertEquals("6:00", text(id, R.id.alarm_text_widget));
    }

    @Test
    public void oneAlarmWidgetIsConfiguredSwitchedOpenedAndDeleted() {
        Alarm alarm = addAlarm(6, 45);
        int id = widgets.createWidget(OneAlarmWidget.class, R.layout.one_alarm_widget);
        View view = widgets.getViewFor(id);
        // A new one-alarm widget with no chosen alarm shows the empty container and hides the info
        // container.
        assertEquals(View.VISIBLE, view.findViewById(R.id.container_empty_alarm_ll).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.container_alarm_info_ll).getVisibility());

        click(id, R.id.add_alarm_iv_widget);
        Intent configure = nextStarted();
        assertEquals(AlarmWidgetActivity.class.getName(), configure.getComponent().getClassName());
        // The configure screen receives the widget's id.
        assertEquals(id, configure.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        ActivityController<AlarmWidgetActivity> controller = Robolectric.buildActivity(AlarmWidgetActivity.class, configure).setup();
        AlarmWidgetActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.widget_alarms_rv);
        // Measuring and laying out make the RecyclerView create its rows; otherwise getChildAt(0)
        // would have no row to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The first row is the only stored alarm.
        list.getChildAt(0).findViewById(R.id.wrap_list_item).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // The choice is stored under "alarm_widget" plus the widget id.
        assertEquals((long) alarm.getId(), AlarmPreferenceManager.getInstance(app).getOneWidgetAlarm("alarm_widget" + id));
        // 6:45 is shown without a leading zero.
        assertEquals("6:45", text(id, R.id.alarm_text_widget));
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.container_alarm_info_ll).getVisibility());

        click(id, R.id.switch_alarm_iv_widget);
        assertFalse(signalManager.getAlarm(alarm.getId()).isOn());
        assertEquals(app.getString(R.string.alarm_will_cancel), ShadowToast.getTextOfLatestToast());

        nextStarted();
        click(id, R.id.alarm_text_widget);
        Intent opened = nextStarted();
        assertEquals(AlarmActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals((long) alarm.getId(), opened.getLongExtra("info.javaway.android.spacealarm.spacealarm.data.ALARM_ID", -1));

        // The broadcast a launcher sends when the widget is removed; afterwards the stored choice
        // reads -1.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, OneAlarmWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        idle();
        assertEquals(-1, AlarmPreferenceManager.getInstance(app).getOneWidgetAlarm("alarm_widget" + id));
    }

    @Test
    public void twoOneAlarmWidgetsSwitchTheirOwnAlarms() {
        int first = widgets.createWidget(OneAlarmWidget.class, R.layout.one_alarm_widget);
        int second = widgets.createWidget(OneAlarmWidget.class, R.layout.one_alarm_widget);
        // alarm id times widget id is the same for both widgets
        Alarm firstAlarm = addAlarm((long) second, 6, 0);
        Alarm secondAlarm = addAlarm((long) first, 7, 0);
        // Each widget is tied to the alarm whose id is the other widget's id.
        AlarmPreferenceManager.getInstance(app).setOneWidgetAlarm("alarm_widget" + first, firstAlarm.getId());
        AlarmPreferenceManager.getInstance(app).setOneWidgetAlarm("alarm_widget" + second, secondAlarm.getId());
        ((App) app).updateWidget();
        idle();

        click(second, R.id.switch_alarm_iv_widget);
        // Only the alarm tied to the clicked widget is switched; the other widget's alarm stays
        // on.
        assertFalse(signalManager.getAlarm(secondAlarm.getId()).isOn());
        assertTrue(signalManager.getAlarm(firstAlarm.getId()).isOn());
    }

    @Test
    public void configureScreenWithoutAlarmsOffersTheAppAndCancels() {
        Intent configure = new Intent(app, AlarmWidgetActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        AlarmWidgetActivity activity = Robolectric.buildActivity(AlarmWidgetActivity.class, configure).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.widget_no_alarms_ll).getVisibility());
        // The result is cancelled from the start, so leaving without a choice cancels the widget
        // placement.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        activity.findViewById(R.id.widget_open_app_button).performClick();
        assertEquals(AlarmActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appUpdateWidgetRefreshesBothWidgets() {
        Alarm alarm = addAlarm(8, 0);
        int clockId = widgets.createWidget(AlarmClockWidget.class, R.layout.alarm_clock_widget);
        int oneId = widgets.createWidget(OneAlarmWidget.class, R.layout.one_alarm_widget);
        AlarmPreferenceManager.getInstance(app).setOneWidgetAlarm("alarm_widget" + oneId, alarm.getId());

        alarm.setHour(10);
        alarm.setMinute(20);
        // Written through the DAO, so the refresh checked below depends on the explicit
        // updateWidget call.
        signalManager.getAlarmDao().update(alarm);
        ((App) app).updateWidget();
        idle();
        assertEquals("10:20", text(clockId, R.id.alarm_text_widget));
        // Both the clock widget and the one-alarm widget tied to this alarm show the new time.
        assertEquals("10:20", text(oneId, R.id.alarm_text_widget));
    }
}
