/*
 * Lets the user pick a pre-alarm sound for one alarm, whose id comes from the fragment arguments.
 * Three radio buttons map to bundled raw resources, and a fourth hands off to AlarmActivity's
 * chooser for a custom melody. Clicking a bundled option previews it on a shared MediaPlayer and
 * remembers its URI. OK stores that URI as the alarm's pre-alarm path in preferences. Dismissing
 * stops playback, and updateInterface re-reads the stored path to refresh the selection.
 */
package com.apps.best.alarm.clocks.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apps.best.alarm.clocks.App;
import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.data.AlarmPreferenceManager;
import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.apps.best.alarm.clocks.manager.SignalManager;
import com.apps.best.alarm.clocks.model.Alarm;
import com.apps.best.alarm.clocks.service.Utils;
import com.apps.best.alarm.clocks.ui.AlarmActivity;
import com.apps.best.alarm.clocks.ui.UpdateInterfaceListener;

import java.io.IOException;

public class ChoosePreAlarmDialog extends DialogFragment implements UpdateInterfaceListener, View.OnClickListener {


    @BindView(R.id.choose_melody_button_cancel)
    TextView mCancelButton;

    @BindView(R.id.choose_melody_button_ok)
    TextView mOkButton;

    @BindView(R.id.choice_melody_rg)
    RadioGroup mChoiceMelodyRadioGroup;

    @BindView(R.id.ringtone1)
    AppCompatRadioButton ringtone1;

    @BindView(R.id.ringtone2)
    AppCompatRadioButton ringtone2;

    @BindView(R.id.ringtone3)
    AppCompatRadioButton ringtone3;

    @BindView(R.id.my_melody_rb)
    AppCompatRadioButton mCustomMelodyRB;

    /**
     * Read from the arguments in onCreateDialog; it is -1 when the key is absent.
     */
    private long idAlarm;
    private View dialogView;
    /**
     * Reset to null at the start of every click, so pressing OK without picking a bundled sound
     * leaves the stored path unchanged.
     */
    private Uri uriNewPreAlarm;
    private Alarm alarm;

    /**
     * One player is reused for every preview; each click stops and resets it before loading a new
     * source.
     */
    MediaPlayer player = new MediaPlayer();

    private void savePreAlarm(View view) {
        if (uriNewPreAlarm != null)
            AlarmPreferenceManager.getInstance(App.getContext()).setPreAlarmPath(idAlarm, uriNewPreAlarm.toString());
        dismiss();
    }

    /**
     * Compares the stored path with the URI strings of the three bundled sounds and checks the
     * matching button. Any other path counts as custom and relabels the fourth button with a name
     * taken from the path.
     */
    private void setCustomMelodyName() {
        alarm = SignalManager.getInstance(App.getContext()).getAlarm(idAlarm);
        String currentRingtonePath = AlarmPreferenceManager.getInstance(App.getContext()).getPreAlarmPath(idAlarm);
        String ringPath1 = Utils.resourceToUri(App.getContext(), R.raw.before_signal).toString();
        String ringPath2 = Utils.resourceToUri(App.getContext(), R.raw.prealarm_bird).toString();
        String ringPath3 = Utils.resourceToUri(App.getContext(), R.raw.prealarm_grot).toString();


        // equals is called on the stored path, so getPreAlarmPath must return a non-null string
        // here.
        if (currentRingtonePath.equals(ringPath1)) {
            ringtone1.setChecked(true);

        } else if (currentRingtonePath.equals(ringPath2)) {
            ringtone2.setChecked(true);

        } else if (currentRingtonePath.equals(ringPath3)) {
            ringtone3.setChecked(true);

        } else {
            mCustomMelodyRB.setChecked(true);
            String name = Utils.convertPathToName(currentRingtonePath);
            // Names over 15 characters keep their first 14; for example, a 20-character name
            // becomes characters 0 to 13, and ".." is always appended after it.
            if (name.length() > 15)
                name = name.substring(0, 14);
            name = getString(R.string.custom_alarm_melody) + ": " + name + "..";
            mCustomMelodyRB.setText(name);
        }
    }

    @Override
    public void onClick(View view) {
        // reset() returns the player to an idle state, which setDataSource below requires.
        if (player.isPlaying()) {
            player.stop();

        }
        player.reset();
        // The preview plays on the alarm stream, so the device's alarm volume controls its
        // loudness.
        player.setAudioStreamType(AudioManager.STREAM_ALARM);
        uriNewPreAlarm = null;
        try {
            switch (view.getId()) {
                case R.id.ringtone1:

                    uriNewPreAlarm = Utils.resourceToUri(getContext(), R.raw.before_signal);

                    break;
                case R.id.ringtone2:

                    uriNewPreAlarm = Utils.resourceToUri(getContext(), R.raw.prealarm_bird);
                    break;
                case R.id.ringtone3:
                    uriNewPreAlarm = Utils.resourceToUri(getContext(), R.raw.prealarm_grot);
                    break;
                // The custom option closes this dialog and returns before the preview code; the
                // cast requires the host activity to be an AlarmActivity.
                case R.id.my_melody_rb:
                    dismiss();
                    ((AlarmActivity) getActivity()).startAlarmChooser(ConstantStorage.PRE_ALARM);
                    return;
                default:
                    break;
            }
            // The preview plays at 0.4 of the stream volume on both channels; prepare() is
            // synchronous, so start() can follow it directly.
            player.setVolume(0.4f, 0.4f);
            player.setDataSource(getContext(), uriNewPreAlarm);
            player.prepare();
            player.start();
        } catch (IOException ex) {
            ex.printStackTrace();
        }


    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() is dereferenced directly, so arguments must be set before the dialog is
        // shown.
        idAlarm = getArguments().getLong(ConstantStorage.APP_ALARM_ID, -1);
        setRetainInstance(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_choose_pre_alarm, null);
        ButterKnife.bind(this, dialogView);

        builder.setView(dialogView);
        Dialog dialog = builder.create();
        // Clears the window's default background so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Runs after binding so the radio buttons exist; setChecked does not invoke the click
        // listeners attached below, so no preview starts.
        setCustomMelodyName();

        ringtone1.setOnClickListener(this);
        ringtone2.setOnClickListener(this);
        ringtone3.setOnClickListener(this);
        mCustomMelodyRB.setOnClickListener(this);

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoosePreAlarmDialog.this.dismiss();
            }
        });

        mOkButton.setOnClickListener(view -> savePreAlarm(view));

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (player.isPlaying()) {
            player.stop();

            player.release();

        }
    }

    @Override
    public void updateInterface() {
        setCustomMelodyName();
    }

}
