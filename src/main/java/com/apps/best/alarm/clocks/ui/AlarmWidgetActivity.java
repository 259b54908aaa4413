package com.apps.best.alarm.clocks.ui;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.data.AlarmPreferenceManager;
import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.apps.best.alarm.clocks.manager.ConfigWidgetAlarmsAdapter;
import com.apps.best.alarm.clocks.manager.SignalManager;
import com.apps.best.alarm.clocks.model.Alarm;
import com.apps.best.alarm.clocks.ui.widget.OneAlarmWidget;

import java.util.List;

/**
 * Configure screen of OneAlarmWidget: the chosen alarm id is stored for the widget, which is then
 * told to show it. Leaving without a choice keeps RESULT_CANCELED.
 */
public class AlarmWidgetActivity extends AppCompatActivity implements ConfigWidgetAlarmsAdapter.OnAlarmClickListener {

    private int widgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_alarm_widget);
        widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        List<Alarm> alarms = SignalManager.getInstance(getApplicationContext()).getAlarms();
        RecyclerView alarmsRecyclerView = findViewById(R.id.widget_alarms_rv);
        alarmsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        alarmsRecyclerView.setAdapter(new ConfigWidgetAlarmsAdapter(alarms, getLayoutInflater(), this, this));

        if (alarms.isEmpty()) {
            findViewById(R.id.widget_no_alarms_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.widget_open_app_button).setOnClickListener(v -> {
                startActivity(new Intent(this, AlarmActivity.class));
                finish();
            });
        }
    }

    @Override
    public void onAlarmClick(Long id) {
        AlarmPreferenceManager.getInstance(getApplicationContext()).setOneWidgetAlarm(ConstantStorage.WIDGET_ALARM_ID + widgetId, id);

        Intent intent = new Intent(this, OneAlarmWidget.class);
        intent.setAction(OneAlarmWidget.ACTION_CHOOSE_ALARM);
        intent.putExtra(ConstantStorage.APP_WIDGET_ID, widgetId);
        sendBroadcast(intent);

        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        finish();
    }
}
