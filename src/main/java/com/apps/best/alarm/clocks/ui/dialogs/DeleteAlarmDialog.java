/*
 * Asks the user to confirm deleting one alarm and, on confirmation, hands its id to a listener
 * supplied by the host. newInstance stores the id in the arguments, and onCreateDialog reads it,
 * loads the alarm to show its formatted time in the prompt, and wires the confirm and cancel
 * views. The dialog itself deletes nothing.
 */
package com.apps.best.alarm.clocks.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.apps.best.alarm.clocks.manager.SignalManager;
import com.apps.best.alarm.clocks.model.Alarm;
import com.apps.best.alarm.clocks.service.Utils;

public class DeleteAlarmDialog extends DialogFragment {

    public interface DeleteAlarmListener {
        void deleteAlarm(long alarmId);
    }

    private DeleteAlarmListener mDeleteAlarmListener;
    private long idAlarm;

    /**
     * Create the dialog through this method, since onCreateDialog reads APP_ALARM_ID from the
     * arguments.
     */
    public static DeleteAlarmDialog newInstance(long alarmId) {
        DeleteAlarmDialog dialog = new DeleteAlarmDialog();
        Bundle args = new Bundle();
        args.putLong(ConstantStorage.APP_ALARM_ID, alarmId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setRetainInstance(true);
        idAlarm = getArguments().getLong(ConstantStorage.APP_ALARM_ID);

        Alarm alarm = SignalManager.getInstance(getActivity()).getAlarm(idAlarm);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_delete, null);
        // The prompt is the delete_alarm string, a space, then the alarm time as
        // Utils.getFormatTime renders it.
        String text = getString(R.string.delete_alarm) + " " + Utils.getFormatTime(alarm);
        TextView deleteTextView = v.findViewById(R.id.delete_alarm_text_view);
        deleteTextView.setText(text);

        v.findViewById(R.id.confirm_delete_alarm_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the host acts on idAlarm after the dialog is
                // closed.
                dismiss();
                mDeleteAlarmListener.deleteAlarm(idAlarm);
            }
        });
        v.findViewById(R.id.cancel_delete_alarm_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialogBuilder.setView(v);

        return dialogBuilder.create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener does not survive detachment; the host must call setDeleteAlarmListener
        // again after reattaching, for example after a configuration change of this retained
        // instance.
        mDeleteAlarmListener = null;
    }

    public void setDeleteAlarmListener(DeleteAlarmListener deleteAlarmListener) {
        mDeleteAlarmListener = deleteAlarmListener;
    }

}
