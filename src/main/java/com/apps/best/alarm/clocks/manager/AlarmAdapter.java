/*
 * Shows alarms in a RecyclerView, one row per alarm, with the time as text and a switch for the
 * on/off state. The constructor sorts the caller's list in place once, so the positions it reports
 * match that sorted order. Row taps, long presses and switch toggles carry no logic of their own:
 * each goes to an OnMenuItemClickListener, and a toggle then rebinds the row from the list.
 */
package com.apps.best.alarm.clocks.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.model.Alarm;
import com.apps.best.alarm.clocks.service.Utils;

import java.util.Collections;
import java.util.List;

public class AlarmAdapter  extends RecyclerView.Adapter<AlarmAdapter.AlarmHolder>{

	private OnMenuItemClickListener listener;
	private Context context;
	private List<Alarm> mAlarms;
	private LayoutInflater inflater;

	public AlarmAdapter(List<Alarm> alarmsList,
							   LayoutInflater inflater, OnMenuItemClickListener listener,
							   Context context){
		mAlarms = alarmsList;
		// Orders by hour, then minute, then id: 7:30 comes before 8:05, and two alarms at 7:30
		// with ids 4 and 9 compare as 4 − 9 = −5, so id 4 comes first.
		Collections.sort(mAlarms, (alarm, alarm1) -> {
			if (alarm.getHour() == alarm1.getHour()) {
				if (alarm.getMinute() == alarm1.getMinute()) {
					return (int) (alarm.getId() - alarm1.getId());
				}
				return alarm.getMinute() - alarm1.getMinute();
			}
			return alarm.getHour() - alarm1.getHour();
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
		holder.bindAlarm(mAlarms.get(position));
	}

	@Override
	public AlarmHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The parent is passed only for layout parameters; attachToRoot is false because
		// RecyclerView attaches the row itself.
		View view = inflater.inflate(R.layout.alarm_item, parent, false);
		return new AlarmHolder(view);
	}

	public interface OnMenuItemClickListener {

		void onMenuClick(int adapterPosition);
		void onLongClick(int adapterPosition);

		boolean menuIsOpen();

		/**
		 * Takes an alarm id rather than a position, unlike the other callbacks.
		 */
		void onCopyClick(long alarmId);

		void onSwitchAlarmClick(int adapterPosition);
	}

	public class AlarmHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

		private LinearLayout wrapListItemLL;
		private TextView textAlarm;
		private SwitchCompat mAlarmSwitcher;
		private boolean touchEventFlag = false;

		public AlarmHolder(View itemView) {
			super(itemView);
			textAlarm = itemView.findViewById(R.id.alarm_item_time_text);
			wrapListItemLL = itemView.findViewById(R.id.wrap_list_item);
			mAlarmSwitcher = itemView.findViewById(R.id.alarm_switch);
			wrapListItemLL.setOnClickListener(this);
			wrapListItemLL.setOnLongClickListener(this);
		}


		private void onAlarmSwitchChanged(CompoundButton buttonView, boolean isChecked) {
			// Toggles are passed on only while the listener reports its menu as open; otherwise
			// the switch moves but nothing is told about it. Any exception, such as from a
			// position of −1 once the holder is no longer bound, is dropped.
			if (listener.menuIsOpen()){
				try{
					listener.onSwitchAlarmClick(getAdapterPosition());
					Alarm alarm = mAlarms.get(getAdapterPosition());
					// Rebinding reads the alarm back from the list, so the switch shows whatever
					// on-state the listener left there.
					bindAlarm(alarm);
				} catch (Exception e){

				}
			}
		}

		public void bindAlarm(Alarm alarm){
			// The listener is removed before setChecked so that filling a reused holder does not
			// count as a user toggle and send a change for the wrong alarm.
			mAlarmSwitcher.setOnCheckedChangeListener(null);
			mAlarmSwitcher.setChecked(alarm.isOn());
			textAlarm.setText(Utils.getFormatTime(alarm));
			mAlarmSwitcher.setOnCheckedChangeListener((buttonView, isChecked) -> onAlarmSwitchChanged(buttonView,isChecked));
		}

		@Override
		public void onClick(View v) {
			listener.onMenuClick(getAdapterPosition());

		}

		@Override
		public boolean onLongClick(View v) {
			listener.onLongClick(getAdapterPosition());
			// Returning true consumes the long press, so the plain click handler does not also
			// run.
			return true;
		}

	}
}
