/*
 * Lists alarms in a RecyclerView for a widget configuration screen, ordered by ring time, and
 * reports the id of the tapped alarm to a listener. The constructor sorts the supplied list in
 * place, onCreateViewHolder inflates a row whose background AlarmHolder picks, and
 * onBindViewHolder has the holder render one alarm as multi-line text and keep its id for the
 * click.
 */
package com.apps.best.alarm.clocks.manager;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.best.alarm.clocks.App;
import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.model.Alarm;
import com.apps.best.alarm.clocks.service.Utils;

import java.util.Collections;
import java.util.List;

public class ConfigWidgetAlarmsAdapter extends RecyclerView.Adapter<ConfigWidgetAlarmsAdapter.AlarmHolder> {
    private List<Alarm> mAlarms;
    private Context context;
    private OnAlarmClickListener listener;
    private LayoutInflater inflater;

    public ConfigWidgetAlarmsAdapter(List<Alarm> alarms, LayoutInflater inflater, OnAlarmClickListener listener, Context context) {
        mAlarms = alarms;
        // Sorts by hour, then minute, then id; two alarms at 7:30 with ids 2 and 5 come out with
        // id 2 first. The caller's list is the one reordered, since mAlarms refers to it.
        Collections.sort(mAlarms, (item1, item2) -> {

            if (item1.getHour() == item2.getHour()) {
                if (item1.getMinute() == item2.getMinute()) {
                    return (int) (item1.getId() - item2.getId());
                }
                return item1.getMinute() - item2.getMinute();
            } else {
                return item1.getHour() - item2.getHour();
            }
        });
        this.context = context;
        this.inflater = inflater;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mAlarms.size();
    }

    @Override
    public void onBindViewHolder(AlarmHolder holder, int position) {

        // Rows are shown in the order left by the constructor's sort.
        holder.bindAlarm(mAlarms.get(position));
    }

    @Override
    public AlarmHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.alarm_item_config_widget, parent, false);
        return new AlarmHolder(view);
    }

    /**
     * Receives the id of the alarm whose row was tapped.
     */
    public interface OnAlarmClickListener {
        void onAlarmClick(Long id);
    }

    public class AlarmHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textAlarm;
        private LinearLayout wrapListItemLL;
        /**
         * Overwritten on each bind because holders are reused for other rows; the click reports
         * the latest value.
         */
        Long alarmId;

        public AlarmHolder(View itemView) {

            super(itemView);


            textAlarm = itemView.findViewById(R.id.alarm_item_time_text);
            wrapListItemLL = itemView.findViewById(R.id.wrap_list_item);


            // Picks the row background by API level, with a separate drawable before Lollipop.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                wrapListItemLL.setBackground(ContextCompat.getDrawable(context, R.drawable.alarm_text_bckg));
            } else {
                wrapListItemLL.setBackground(ContextCompat.getDrawable(context, R.drawable.element_bckg_space_19api));
            }
        }

        public void bindAlarm(Alarm alarm) {
            StringBuilder stringBuilderTextAlarm = new StringBuilder();
            String alarmName = alarm.getName();

            alarmId = alarm.getId();
            wrapListItemLL.setOnClickListener(this);

            stringBuilderTextAlarm.append(Utils.getFormatTime(alarm));


            // A check mark follows the time when the alarm is on, a cross when it is off.
            if (alarm.getIsOn())
                stringBuilderTextAlarm.append("  \u2713");
            else
                stringBuilderTextAlarm.append("  \u00D7");
            // Second line: the single-alarm label, or one slot per weekday from Monday to Sunday,
            // each showing the day's name if it is set and "--" if not.
            if (alarm.isSingleAlarm()) {
                stringBuilderTextAlarm.append("\n" + App.getContext().getString(R.string.single_alarm));
            } else {
                stringBuilderTextAlarm.append("\n" + (alarm.getMonday() ? context.getString(R.string.monday) : "--") + " " +
                        (alarm.getTuesday() ? context.getString(R.string.tuesday) : "--") + " " +
                        (alarm.getWednesday() ? context.getString(R.string.wednesday) : "--") + " " +
                        (alarm.getThursday() ? context.getString(R.string.thursday) : "--") + " " +
                        (alarm.getFriday() ? context.getString(R.string.friday) : "--") + " " +
                        (alarm.getSaturday() ? context.getString(R.string.saturday) : "--") + " " +
                        (alarm.getSunday() ? context.getString(R.string.sunday) : "--"));
            }

            // The name becomes a third line only when it is non-null and non-empty.
            if (alarmName != null && alarmName.length() > 0) {
                stringBuilderTextAlarm.append("\n");
                stringBuilderTextAlarm.append(alarmName);
            }

            textAlarm.setText(stringBuilderTextAlarm);
        }

        @Override
        public void onClick(View v) {

            // Sends the id of the alarm last bound to this holder.
            listener.onAlarmClick(alarmId);

        }
    }
}
