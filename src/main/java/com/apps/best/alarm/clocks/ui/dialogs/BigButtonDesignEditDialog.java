/*
 * Lets the user pick one of two radio options that map to a single boolean preference,
 * getBigButtonDisableAtTop. ButterKnife fills the three fields from the inflated layout, and the
 * stored value preselects top or bottom. The OK button writes the chosen value back and dismisses.
 * onCreateView runs after the dialog exists and makes its window background transparent.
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

public class BigButtonDesignEditDialog extends DialogFragment {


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
        View dialogView = inflater.inflate(R.layout.dialog_edit_big_buttons, null);
        // Binding must come before the preference read below, because mTopRB and mBottomRB are
        // null until it runs.
        ButterKnife.bind(this, dialogView);
        // A stored true preselects the top option and false the bottom option; OK writes the same
        // mapping back.
        if (AlarmPreferenceManager.getInstance(getActivity()).getBigButtonDisableAtTop()) {
            mTopRB.setChecked(true);
        } else {
            mBottomRB.setChecked(true);
        }

        mOkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each button is tested on its own; if neither is checked, the preference keeps
                // its old value and the dialog still closes.
                if (mBottomRB.isChecked()) {
                    AlarmPreferenceManager.getInstance(getActivity()).setBigButtonDisableAtTop(false);
                }
                if (mTopRB.isChecked()) {
                    AlarmPreferenceManager.getInstance(getActivity()).setBigButtonDisableAtTop(true);
                }
                BigButtonDesignEditDialog.this.dismiss();
            }
        });


        builder.setView(dialogView);

        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is non-null here because a DialogFragment creates its dialog in
        // onCreateDialog before it creates its view.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
