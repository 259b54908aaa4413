/*
 * Lets the user choose between a bottom and a top option, stored as the boolean getButtonsDefault
 * preference. ButterKnife binds the OK button and both radio buttons from dialog_edit_buttons. The
 * stored value preselects one option, and OK writes the choice back before dismissing.
 * onCreateView clears the dialog window's background.
 */
package com.apps.best.alarm.clocks.ui.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.data.AlarmPreferenceManager;

public class ButtonsEditDialog extends DialogFragment {


    @BindView(R.id.ok_disable_button)
    Button mOkButton;

    @BindView(R.id.disable_bottom_rb)
    AppCompatRadioButton mBottomRB;

    @BindView(R.id.disable_top_rb)
    AppCompatRadioButton mTopRB;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        setRetainInstance(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_edit_buttons, null);
        ButterKnife.bind(this, dialogView);
        // The mapping is the reverse of BigButtonDesignEditDialog: a true value selects the bottom
        // option and false selects the top one.
        if (AlarmPreferenceManager.getInstance(getActivity()).getButtonsDefault()) {
            mBottomRB.setChecked(true);
        } else {
            mTopRB.setChecked(true);
        }

        mOkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Bottom writes true and top writes false; with neither checked, nothing is
                // written and the dialog still closes.
                if (mBottomRB.isChecked()) {
                    AlarmPreferenceManager.getInstance(getActivity()).setButtonsDefault(true);
                }
                if (mTopRB.isChecked()) {
                    AlarmPreferenceManager.getInstance(getActivity()).setButtonsDefault(false);
                }
                ButtonsEditDialog.this.dismiss();
            }
        });


        builder.setView(dialogView);

        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateDialog has built the dialog, so its window exists to receive the
        // transparent background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
