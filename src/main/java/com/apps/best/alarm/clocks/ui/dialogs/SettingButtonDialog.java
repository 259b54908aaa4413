/*
 * Shows three spinners that choose what the volume-up button, the volume-down button and flipping
 * the phone do, and saves each choice to AlarmPreferenceManager as soon as it is selected.
 * onCreateDialog binds the views, gives all three spinners one adapter built from
 * spinner_actions_buttons, selects the stored action for each, and then attaches selection
 * listeners. Positions 0, 1 and 2 map to ACTION_OFF_ALARM, ACTION_CONTINUE_ALARM and ACTION_NONE
 * in both directions, so the array resource must list its entries in that order. OK only closes
 * the dialog.
 */
package com.apps.best.alarm.clocks.ui.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apps.best.alarm.clocks.App;
import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.data.AlarmPreferenceManager;
import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.google.android.material.snackbar.Snackbar;

public class SettingButtonDialog extends DialogFragment {

    @BindView(R.id.button_volume_up_ns)
    AppCompatSpinner mButtonVolumeUpNs;

    @BindView(R.id.button_volume_down_ns)
    AppCompatSpinner mButtonVolumeDownNs;

    @BindView(R.id.flip_phone_ns)
    AppCompatSpinner mFlipPhoneNs;

    @BindView(R.id.ok_button)
    TextView mOkTv;

    private View dialogView;
    private Snackbar snackbar;


    /**
     * There is nothing to save here, because each spinner already wrote its choice when it was
     * selected.
     */
    private void onOkClicked(View v) {
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps this instance across configuration changes; onCreateDialog runs again for each new
        // dialog.
        setRetainInstance(true);

        AlertDialog.Builder dialogBuilder
                = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_setting_buttons, null);

        ButterKnife.bind(this, dialogView);


        dialogBuilder.setView(dialogView);

        Dialog dialog = dialogBuilder.create();
        // A transparent window background means only the inflated layout shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Built with the application context; one adapter feeds all three spinners because they
        // offer the same three actions.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(App.getContext(),
                R.array.spinner_actions_buttons, R.layout.spinner_settings_buttons);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_choose_theme);

        mButtonVolumeUpNs.setAdapter(adapter);
        mButtonVolumeDownNs.setAdapter(adapter);
        mFlipPhoneNs.setAdapter(adapter);

        // The three listeners below capture manager, so they write to the same preference store
        // the initial selections were read from.
        AlarmPreferenceManager manager = AlarmPreferenceManager.getInstance(App.getContext());
        // Maps the stored action to a spinner position; a value that matches none of the three
        // cases leaves the selection as it was.
        switch (manager.getButtonVolumeUpAction()) {
            case ConstantStorage.ACTION_OFF_ALARM:
                mButtonVolumeUpNs.setSelection(0);
                break;
            case ConstantStorage.ACTION_CONTINUE_ALARM:
                mButtonVolumeUpNs.setSelection(1);
                break;
            case ConstantStorage.ACTION_NONE:
                mButtonVolumeUpNs.setSelection(2);
                break;
        }

        switch (manager.getButtonVolumeDownAction()) {
            case ConstantStorage.ACTION_OFF_ALARM:
                mButtonVolumeDownNs.setSelection(0);
                break;
            case ConstantStorage.ACTION_CONTINUE_ALARM:
                mButtonVolumeDownNs.setSelection(1);
                break;
            case ConstantStorage.ACTION_NONE:
                mButtonVolumeDownNs.setSelection(2);
                break;
        }

        switch (manager.getFlipPhoneAction()) {
            case ConstantStorage.ACTION_OFF_ALARM:
                mFlipPhoneNs.setSelection(0);
                break;
            case ConstantStorage.ACTION_CONTINUE_ALARM:
                mFlipPhoneNs.setSelection(1);
                break;
            case ConstantStorage.ACTION_NONE:
                mFlipPhoneNs.setSelection(2);
                break;
        }

        // Each selection writes the preference at once; for example, picking the second item
        // stores ACTION_CONTINUE_ALARM as the volume-up action, and positions outside 0 to 2 are
        // ignored.
        mButtonVolumeUpNs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        manager.setButtonVolumeUpAction(ConstantStorage.ACTION_OFF_ALARM);
                        break;
                    case 1:
                        manager.setButtonVolumeUpAction(ConstantStorage.ACTION_CONTINUE_ALARM);
                        break;
                    case 2:
                        manager.setButtonVolumeUpAction(ConstantStorage.ACTION_NONE);
                        break;
                }
            }

            // When nothing is selected, there is no choice to store.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Uses the same position mapping as volume-up, written to the volume-down preference.
        mButtonVolumeDownNs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        manager.setButtonVolumeDownAction(ConstantStorage.ACTION_OFF_ALARM);
                        break;
                    case 1:
                        manager.setButtonVolumeDownAction(ConstantStorage.ACTION_CONTINUE_ALARM);
                        break;
                    case 2:
                        manager.setButtonVolumeDownAction(ConstantStorage.ACTION_NONE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Uses the same mapping again, stored as the action for flipping the phone.
        mFlipPhoneNs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        manager.setFlipPhoneAction(ConstantStorage.ACTION_OFF_ALARM);
                        break;
                    case 1:
                        manager.setFlipPhoneAction(ConstantStorage.ACTION_CONTINUE_ALARM);
                        break;
                    case 2:
                        manager.setFlipPhoneAction(ConstantStorage.ACTION_NONE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        mOkTv.setOnClickListener(v -> onOkClicked(v));

        return dialog;
    }

}
