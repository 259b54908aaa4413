/*
 * Offers copy and delete actions for one alarm after a long press, forwarding the choice and the
 * alarm's id to a listener supplied by the host. newInstance puts the id into the arguments, and
 * onCreateDialog reads it back and wires the two text views. Each view closes the dialog and then
 * calls the matching listener method.
 */
package com.apps.best.alarm.clocks.ui.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.apps.best.alarm.clocks.model.Alarm;

public class LongClickOnAlarmDialog extends DialogFragment {

    public interface OnAlarmLongClickListener {
        void onAlarmLongClickDeleteAlarm(int position);
        void onAlarmLongClickCopyAlarm(int position);
    }

    long alarmId;
    OnAlarmLongClickListener listener;

    public static LongClickOnAlarmDialog newInstance(Alarm alarm) {
        Bundle args = new Bundle();
        args.putLong(ConstantStorage.APP_ALARM_ID, alarm.getId());
        LongClickOnAlarmDialog dialog = new LongClickOnAlarmDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments, alarmId keeps its default of 0, so create the dialog through
        // newInstance.
        if (args != null) {
            alarmId = args.getLong(ConstantStorage.APP_ALARM_ID);
        }
        setRetainInstance(true);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_long_click_on_alarm, null);

        v.findViewById(R.id.alarm_copy_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The long id is cast to int to fit the listener's int parameter.
                listener.onAlarmLongClickCopyAlarm((int) alarmId);
            }
        });
        v.findViewById(R.id.alarm_delete_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onAlarmLongClickDeleteAlarm((int) alarmId);
            }
        });

        dialogBuilder.setView(v);

        Dialog dialog = dialogBuilder.create();
        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; the host must set it again through setLongClickListener before an
        // action is tapped after reattaching.
        listener = null;
    }

    public void setLongClickListener(OnAlarmLongClickListener listener) {
        this.listener = listener;
    }
}
