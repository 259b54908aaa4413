package com.apps.best.alarm.clocks.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.apps.best.alarm.clocks.App;
import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.apps.best.alarm.clocks.manager.SignalManager;
import com.apps.best.alarm.clocks.model.Alarm;
import com.apps.best.alarm.clocks.service.Utils;

import java.io.IOException;

/**
 * Picks the melody of one alarm from three bundled tones or a custom file, as ChoosePreAlarmDialog
 * does for the pre-alarm. Clicking a tone previews it, and OK stores it as the alarm's musicPath.
 */
public class ChooseAlarmDialog extends DialogFragment implements View.OnClickListener {

    private static final int[] RINGTONE_IDS = {R.id.ringtone1, R.id.ringtone2, R.id.ringtone3};
    private static final int[] RINGTONE_RAWS = {R.raw.alarm_signal, R.raw.alarm_bells, R.raw.alarm_rise};

    private View dialogView;
    private Uri uriNewAlarm;
    private Alarm alarm;

    MediaPlayer player = new MediaPlayer();

    private void saveAlarm(View view) {
        if (uriNewAlarm != null) {
            alarm.setMusicPath(uriNewAlarm.toString());
            SignalManager.getInstance(App.getContext()).updateAlarm(alarm, false);
        }
        dismiss();
    }

    /**
     * Checks the option matching the alarm's musicPath; any other path counts as a custom melody.
     */
    private void setCustomMelodyName() {
        String currentRingtonePath = alarm.getMusicPath();
        for (int i = 0; i < RINGTONE_IDS.length; i++) {
            if (Utils.resourceToUri(App.getContext(), RINGTONE_RAWS[i]).toString().equals(currentRingtonePath)) {
                ((RadioButton) dialogView.findViewById(RINGTONE_IDS[i])).setChecked(true);
                return;
            }
        }
        RadioButton customMelodyRB = dialogView.findViewById(R.id.my_melody_rb);
        customMelodyRB.setChecked(true);
        String name = Utils.convertPathToName(String.valueOf(currentRingtonePath));
        if (name.length() > 15)
            name = name.substring(0, 14);
        customMelodyRB.setText(getString(R.string.custom_alarm_melody) + ": " + name + "..");
    }

    @Override
    public void onClick(View view) {
        if (player.isPlaying()) {
            player.stop();
        }
        player.reset();
        player.setAudioStreamType(AudioManager.STREAM_ALARM);
        uriNewAlarm = null;
        if (view.getId() == R.id.my_melody_rb) {
            dismiss();
            ((AlarmActivity) getActivity()).startAlarmChooser(ConstantStorage.MAIN_ALARM);
            return;
        }
        for (int i = 0; i < RINGTONE_IDS.length; i++) {
            if (view.getId() == RINGTONE_IDS[i]) {
                uriNewAlarm = Utils.resourceToUri(getContext(), RINGTONE_RAWS[i]);
            }
        }
        try {
            player.setVolume(0.4f, 0.4f);
            player.setDataSource(getContext(), uriNewAlarm);
            player.prepare();
            player.start();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        long idAlarm = getArguments().getLong(ConstantStorage.APP_ALARM_ID, -1);
        alarm = SignalManager.getInstance(App.getContext()).getAlarm(idAlarm);
        setRetainInstance(true);
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_choose_alarm, null);
        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setView(dialogView)
                .create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCustomMelodyName();

        for (int id : RINGTONE_IDS) {
            dialogView.findViewById(id).setOnClickListener(this);
        }
        dialogView.findViewById(R.id.my_melody_rb).setOnClickListener(this);
        dialogView.findViewById(R.id.choose_melody_button_cancel).setOnClickListener(view -> dismiss());
        dialogView.findViewById(R.id.choose_melody_button_ok).setOnClickListener(view -> saveAlarm(view));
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
}
