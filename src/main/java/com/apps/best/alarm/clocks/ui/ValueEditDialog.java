package com.apps.best.alarm.clocks.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.data.ConstantStorage;

/**
 * Asks for one number. OK hands it back with the tag from the arguments (-1 when the field is
 * empty or not a number); what the number means is up to the listener.
 */
public class ValueEditDialog extends DialogFragment {

    public interface UpdateInterfaceListener extends com.apps.best.alarm.clocks.ui.UpdateInterfaceListener {
    }

    public interface ValueEditDialogListener {
        void onDialogPositiveClick(DialogFragment dialog, String tag, int digit, String musicPath);

        void onDialogNegativeClick(DialogFragment dialog);
    }

    private UpdateInterfaceListener updateInterfaceListener;
    private ValueEditDialogListener listener;

    public static ValueEditDialog getInstance(UpdateInterfaceListener updateInterfaceListener) {
        ValueEditDialog dialog = new ValueEditDialog();
        dialog.updateInterfaceListener = updateInterfaceListener;
        return dialog;
    }

    public void setListener(ValueEditDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Retained so the listeners, which are not in the arguments, survive re-creation.
        setRetainInstance(true);
        String tag = getArguments().getString(ConstantStorage.APP_ALARM_TYPE_VALUE_KEY);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_value_edit, null);
        EditText valueEditText = dialogView.findViewById(R.id.value_edit_text);

        return new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    int digit;
                    try {
                        digit = Integer.parseInt(valueEditText.getText().toString());
                    } catch (NumberFormatException e) {
                        digit = -1;
                    }
                    listener.onDialogPositiveClick(this, tag, digit, null);
                    updateInterfaceListener.updateInterface();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onDialogNegativeClick(this))
                .create();
    }
}
