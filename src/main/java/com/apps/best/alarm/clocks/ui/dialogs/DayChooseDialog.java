/*
 * Lets the user pick the weekdays on which one stored alarm repeats, or mark it as a single alarm
 * with no days, and saves the choice on OK. onCreateDialog loads the alarm named by the
 * APP_ALARM_ID argument, binds the views, copies the alarm's days into boolean fields and
 * checkboxes, and only then attaches listeners. Each day listener updates its field and re-syncs
 * the single checkbox, and the single checkbox in turn checks or clears every day. The OK handler
 * writes the fields back into the alarm, stores it and tells the host whether anything was
 * touched.
 */
package com.apps.best.alarm.clocks.ui.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apps.best.alarm.clocks.App;
import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.apps.best.alarm.clocks.manager.SignalManager;
import com.apps.best.alarm.clocks.model.Alarm;

public class DayChooseDialog extends DialogFragment {

    @BindView(R.id.monday_cb)
    AppCompatCheckBox mondayCb;
    @BindView(R.id.tuesday_cb)
    AppCompatCheckBox tuesdayCb;
    @BindView(R.id.wednesday_cb)
    AppCompatCheckBox wednesdayCb;
    @BindView(R.id.thursday_cb)
    AppCompatCheckBox thursdayCb;
    @BindView(R.id.friday_cb)
    AppCompatCheckBox fridayCb;
    @BindView(R.id.saturday_cb)
    AppCompatCheckBox saturdayCb;
    @BindView(R.id.sunday_cb)
    AppCompatCheckBox sundayCb;
    @BindView(R.id.single_cb)
    AppCompatCheckBox singleCb;

    @BindView(R.id.ok_button)
    Button okButton;

    /**
     * Becomes true on any checked-change after listeners are attached and is passed to the host on
     * OK; the values loaded by initDays never set it because listeners are not attached yet.
     */
    private boolean stateChange;
    /**
     * Working copy of the alarm's days; these reach the alarm only in the OK handler, so a dialog
     * cancelled by back or an outside tap leaves the alarm unchanged.
     */
    private boolean monday, tuesday, wednesday, thursday, friday, saturday, sunday;
    /** True while checkAllState sets the single checkbox, so its listener leaves the days alone. */
    private boolean syncingSingle;

    Alarm alarm;

    public interface DayChooseListener {
        void updateInterfaceAfterChooseDays(boolean stateChange);
    }

    /**
     * Set by the host through setListener, and must be set before OK is pressed because the OK
     * handler calls it directly.
     */
    private DayChooseListener listener;

    public DayChooseDialog() {
        stateChange = false;
    }

    /**
     * Each box whose state actually changes fires its listener, which updates the matching field
     * and calls checkAllState.
     */
    private void checkAllDays(boolean state) {
        mondayCb.setChecked(state);
        tuesdayCb.setChecked(state);
        wednesdayCb.setChecked(state);
        thursdayCb.setChecked(state);
        fridayCb.setChecked(state);
        saturdayCb.setChecked(state);
        sundayCb.setChecked(state);
    }

    /**
     * Keeps the single checkbox in step with the days: it is checked exactly when no weekday is
     * selected. Setting it here does not change the days.
     */
    private void checkAllState() {
        // Needed because setting singleCb fires onSingleCheckedChanged: checking Monday clears
        // singleCb, and without this flag its listener would call setSingleAlarm(false) and check
        // all seven days.
        syncingSingle = true;
        if (!monday && !tuesday && !wednesday && !thursday &&
                !friday && !saturday && !sunday) {
            singleCb.setChecked(true);
        } else {
            singleCb.setChecked(false);
        }
        syncingSingle = false;
    }

    /**
     * Must run after ButterKnife.bind, so the boxes exist, and before setOnClickListeners, so
     * loading the stored days counts neither as a user change nor as a single-box toggle.
     */
    private void initDays() {
        monday = alarm.getMonday();
        mondayCb.setChecked(monday);

        tuesday = alarm.getTuesday();
        tuesdayCb.setChecked(tuesday);

        wednesday = alarm.getWednesday();
        wednesdayCb.setChecked(wednesday);

        thursday = alarm.getThursday();
        thursdayCb.setChecked(thursday);

        friday = alarm.getFriday();
        fridayCb.setChecked(friday);

        saturday = alarm.getSaturday();
        saturdayCb.setChecked(saturday);

        sunday = alarm.getSunday();
        sundayCb.setChecked(sunday);

        // An alarm with no days set opens with singleCb checked.
        checkAllState();
    }

    private void onMondayCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        stateChange = true;
        monday = isChecked;
        checkAllState();
    }

    private void onTuesdayCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        stateChange = true;
        tuesday = isChecked;
        checkAllState();

    }

    private void onWednesdayCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        stateChange = true;
        wednesday = isChecked;
        checkAllState();

    }

    private void onThursdayCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        stateChange = true;
        thursday = isChecked;
        checkAllState();

    }

    private void onFridayCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        stateChange = true;
        friday = isChecked;
        checkAllState();

    }

    private void setOnClickListeners() {
        mondayCb.setOnCheckedChangeListener((buttonView, isChecked) ->
                onMondayCheckedChanged(buttonView, isChecked));

        tuesdayCb.setOnCheckedChangeListener((buttonView, isChecked) ->
                onTuesdayCheckedChanged(buttonView, isChecked));

        wednesdayCb.setOnCheckedChangeListener((buttonView, isChecked) ->
                onWednesdayCheckedChanged(buttonView, isChecked));

        thursdayCb.setOnCheckedChangeListener((buttonView, isChecked) ->
                onThursdayCheckedChanged(buttonView, isChecked));

        fridayCb.setOnCheckedChangeListener((buttonView, isChecked) ->
                onFridayCheckedChanged(buttonView, isChecked));

        saturdayCb.setOnCheckedChangeListener((buttonView, isChecked) ->
                onSaturdayCheckedChanged(buttonView, isChecked));

        sundayCb.setOnCheckedChangeListener((buttonView, isChecked) ->
                onSundayCheckedChanged(buttonView, isChecked));

        singleCb.setOnCheckedChangeListener((buttonView, isChecked) ->
                onSingleCheckedChanged(buttonView, isChecked));

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the working days into the alarm and saves it through SignalManager before
                // notifying the host and closing.
                alarm.setMonday(monday);
                alarm.setTuesday(tuesday);
                alarm.setWednesday(wednesday);
                alarm.setThursday(thursday);
                alarm.setFriday(friday);
                alarm.setSaturday(saturday);
                alarm.setSunday(sunday);

                SignalManager.getInstance(App.getContext()).updateAlarm(alarm, false);

                listener.updateInterfaceAfterChooseDays(stateChange);
                dismiss();
            }
        });


    }

    /**
     * Checking single clears every day and unchecking it checks every day; for example, unchecking
     * single on an alarm with no days selects all seven.
     */
    private void setSingleAlarm(boolean state) {
        checkAllDays(!state);
    }

    private void onSaturdayCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        stateChange = true;
        saturday = isChecked;
        checkAllState();

    }

    private void onSundayCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        stateChange = true;
        sunday = isChecked;
        checkAllState();

    }

    /**
     * Calls made while syncing still set stateChange, but they only follow a day change that
     * already set it; the days are rewritten only when the user toggled this box.
     */
    private void onSingleCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        stateChange = true;
        if (!syncingSingle) setSingleAlarm(isChecked);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps this instance and its fields across configuration changes; onCreateDialog still
        // runs again for the new dialog and reloads the alarm.
        setRetainInstance(true);

        // The caller must supply arguments holding APP_ALARM_ID, since this class sets none
        // itself.
        long alarmId = getArguments().getLong(ConstantStorage.APP_ALARM_ID);
        alarm = SignalManager.getInstance(App.getContext()).getAlarm(alarmId);

        androidx.appcompat.app.AlertDialog.Builder dialogBuilder
                = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

        dialogBuilder.setCancelable(true);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_choose_days, null);

        ButterKnife.bind(this, dialogView);
        initDays();
        setOnClickListeners();

        dialogBuilder.setView(dialogView);

        Dialog dialog = dialogBuilder.create();
        // Clears the window's default background so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;

    }

    public void setListener(DayChooseListener listener) {
        this.listener = listener;
    }

}
