/*
 * Shows the settings of one alarm in a bottom-sheet dialog whose single ViewPager page is built by
 * an inner adapter. newInstance stores the alarm id in the arguments, onCreate reads it back, and
 * setupDialog inflates the sheet and attaches the adapter. When the page is created, the adapter
 * loads the Alarm and the preference manager, binds its views, fills them from stored values and
 * only then attaches listeners. Each switch, spinner, slider and dialog result writes back either
 * to the Alarm, which is then saved through SignalManager, or to AlarmPreferenceManager. The two
 * volume sliders play the chosen melody in a looping MediaPlayer while they are being dragged.
 */
package com.apps.best.alarm.clocks.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allattentionhere.fabulousfilter.AAH_FabulousFragment;
import com.apps.best.alarm.clocks.App;
import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.data.AlarmPreferenceManager;
import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.apps.best.alarm.clocks.manager.SignalManager;
import com.apps.best.alarm.clocks.model.Alarm;
import com.apps.best.alarm.clocks.service.RebootBroadcastReciever;
import com.apps.best.alarm.clocks.ui.ChooseAlarmDialog;
import com.apps.best.alarm.clocks.ui.UpdateInterfaceListener;
import com.apps.best.alarm.clocks.ui.ValueEditDialog;
import com.apps.best.alarm.clocks.ui.dialogs.ChoosePreAlarmDialog;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * The fragment owns the alarm id; its inner adapter reads that id whenever it builds a page or
 * opens the melody chooser.
 */
public class AlarmSettingsFragment extends AAH_FabulousFragment {
    private static final String TAG = "AlarmSettingsFragment";
    private View contentView;
    private SectionsPagerAdapter mAdapter;
    /**
     * Id of the alarm being edited. It is read from the arguments in onCreate and used by the
     * adapter for loading and for dialog arguments.
     */
    long alarmId;
    /**
     * The only shown way to supply the id; a fragment built with the bare constructor has no
     * arguments, and onCreate would then throw.
     */
    public static AlarmSettingsFragment newInstance(long alarmId) {
        Bundle args = new Bundle();
        args.putLong(ConstantStorage.APP_ALARM_ID,alarmId);
        AlarmSettingsFragment fragment = new AlarmSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Despite the name, this shows a short Toast on the application context, so it works even when
     * the fragment has no activity.
     */
    private void showSnackBar(String text){
        Toast.makeText(App.getContext(),text,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This assumes the arguments set by newInstance are present; if getArguments returns null,
        // this line throws a NullPointerException.
        alarmId = getArguments().getLong(ConstantStorage.APP_ALARM_ID);
        // Keeps the same fragment instance across configuration changes, so alarmId and mAdapter
        // survive a rotation.
        setRetainInstance(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }

    /**
     * Builds the sheet's content by hand instead of in onCreateView and passes the pieces to the
     * AAH_FabulousFragment base class.
     */
    @Override
    public void setupDialog (Dialog dialog,int style) {

        contentView = 	View.inflate(getContext(), R.layout.fragment_alarm_settings, null);
        RelativeLayout rl_content = contentView.findViewById(R.id.rl_content);
        ViewPager viewPager = contentView.findViewById(R.id.vp_types);
        // The adapter reports a single page, so this limit only matters if more pages are added.
        viewPager.setOffscreenPageLimit(1);
        // The adapter is stored in mAdapter as it is attached; its page is not inflated here but
        // later, when the pager calls instantiateItem.
        viewPager.setAdapter(mAdapter = new SectionsPagerAdapter());
        mAdapter.notifyDataSetChanged();

        // The pager, a 450 ms animation and a 300 peek height are handed to the base class before
        // super.setupDialog runs.
        setViewPager(viewPager);
        setAnimationDuration(450);
        setPeekHeight(300);

        //params to set
        setViewMain(rl_content);
        setMainContentView(contentView);
        super.setupDialog(dialog, style);
    }
    /**
     * The one-page adapter that holds the whole settings form. It implements the dialog callback
     * interfaces so that ValueEditDialog can report values back to it. Its view fields are filled
     * by ButterKnife inside instantiateItem and are null before that.
     */
    public class SectionsPagerAdapter extends PagerAdapter implements
            ValueEditDialog.UpdateInterfaceListener, ValueEditDialog.ValueEditDialogListener, UpdateInterfaceListener {

        @BindView(R.id.duration_pre_alarm_spinner)
        AppCompatSpinner mDurationPreAlarmSpinner;

        @BindView(R.id.aside_textview_value)
        TextView mSetAsideTextViewValue;

        @BindView(R.id.before_textview_value)
        TextView mCustomBeforeSignalDigit;

        @BindView(R.id.pre_alarm_checkbox)
        SwitchCompat mPreAlarmCheckbox;

        @BindView(R.id.vibration_checkbox)
        SwitchCompat mVibrationCheckBox;
        @BindView(R.id.smooth_up_checkbox)
        SwitchCompat mSmoothVolumeUpCheckBox;

        @BindView(R.id.smooth_volume_up_spinner)
        AppCompatSpinner mSmoothVolumeUpSpinner;

        @BindView(R.id.volume_alarm_seek_bar)
        SeekBar mVolumeAlarmSeekBar;

        @BindView(R.id.volume_prealarm_seek_bar)
        SeekBar mVolumePreAlarmSeekBar;

        @BindView(R.id.container_melody_choise)
        LinearLayout mMelodyAlarmLL;

        @BindView(R.id.container_prealarm_music_choise)
        LinearLayout mMelodyPreAlarmLL;

        /**
         * Both alarm and preferenceManager are replaced every time instantiateItem runs, so the
         * listeners always act on the most recently loaded alarm.
         */
        Alarm alarm;
        AlarmPreferenceManager preferenceManager;


        /**
         * Must run after ButterKnife.bind and after initStateView. Because the listeners are
         * attached last, the initial setChecked and setProgress calls do not write their values
         * straight back.
         */
        private void initListenerView() {
            mMelodyAlarmLL.setOnClickListener(v -> showChooseAlarmDialog(v));

            mSmoothVolumeUpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position index is stored, not the item's label; picking the third item
                    // stores 2, and initStateView later passes that same index to setSelection.
                    preferenceManager.setValueSmoothVolumeUp(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            mDurationPreAlarmSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    preferenceManager.setDurationPreAlarm(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            mSmoothVolumeUpCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    alarm.setSmoothVolumeUp(isChecked);
                    // Each change is saved right away; the second argument, false, matches what
                    // the other toggles pass.
                    SignalManager.getInstance(getContext()).updateAlarm(alarm,false);

                }
            });

            // Previews the pre-alarm melody at the slider's volume while it is dragged, then saves
            // the volume in preferences rather than in the Alarm.
            mVolumePreAlarmSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                MediaPlayer mediaPlayer;
                // This field is initialised when the listener object is created inside
                // initListenerView, so getActivity must be non-null at that point.
                AudioManager audioManager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Maps seek bar progress 0..100 to player volume 0.0..1.0, e.g. 40 gives 0.4f.
                    // The player exists only while a drag, begun in onStartTrackingTouch, lasts.
                    if (mediaPlayer != null) mediaPlayer.setVolume(progress * 0.01f, progress * 0.01f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // When getVolumeUpPlus is set, the system alarm stream is raised to its
                    // maximum before playback, so the slider alone controls loudness.
                    if (AlarmPreferenceManager.getInstance(getContext()).getVolumeUpPlus()) {
                        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume, 0);
                    }
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                    mediaPlayer.setLooping(true);

                    // An empty stored path falls back to the standard pre-alarm signal; for
                    // example, "" becomes the value of loadStandartNamePreAlarmSignal.
                    String alarmPath = preferenceManager.getPreAlarmPath(alarmId).isEmpty() ? preferenceManager.loadStandartNamePreAlarmSignal() : preferenceManager.getPreAlarmPath(alarmId);
                    Uri musicUri = Uri.parse(alarmPath);

                    if (alarmPath == null) {
                        try {
                            mediaPlayer.setDataSource(getContext(), musicUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The path is first opened as a plain file and handed over as a file
                        // descriptor. If that throws, for example because the string is a URI and
                        // not a file path, the same URI is tried through the context instead.
                        FileInputStream fileInputStream = null;
                        try {
                            fileInputStream = new FileInputStream(Uri.parse(alarmPath).toString());
                            mediaPlayer.setDataSource(fileInputStream.getFD());
                        } catch (Exception e) {
                            try {
                                mediaPlayer.setDataSource(getContext(), musicUri);
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        } finally {
                            // Closing right after setDataSource is allowed, because MediaPlayer
                            // does not need the caller's descriptor once that call has returned.
                            if (fileInputStream != null) {
                                try {
                                    fileInputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // prepare is synchronous. If any data-source step failed, it throws here, the
                    // error is only printed, and the player stays silent for the rest of the drag.
                    try {
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Only a release at exactly 100 touches the system stream, raising it to its
                    // maximum; any lower value leaves the stream volume unchanged.
                    if (seekBar.getProgress() == 100) {
                        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume, 0);
                    }
                    // The pre-alarm volume is kept per app in preferences, yet the alarm is still
                    // saved through SignalManager afterward.
                    preferenceManager.setPredAlarmVolume(seekBar.getProgress());
                    SignalManager.getInstance(getContext()).updateAlarm(alarm, false);
                    try {
                        // stop and release sit inside the try because stop throws if prepare
                        // failed. Nulling the player afterward keeps a stray progress callback
                        // from touching a released player.
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Same preview pattern as the pre-alarm slider, but it plays the alarm's own melody
            // and saves the volume into the Alarm.
            mVolumeAlarmSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                MediaPlayer mediaPlayer;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mediaPlayer != null) mediaPlayer.setVolume(progress * 0.01f, progress * 0.01f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                    mediaPlayer.setLooping(true);

                    String musicPath = alarm.getMusicPath();
                    Uri musicUri = Uri.parse(musicPath);
                    Uri defaultUri = Uri.parse(preferenceManager.loadStandartNameAlarmSignal());
                    // Paths with "android.resource" go directly through the context. Other paths
                    // are opened as files, and if that fails the standard alarm signal is played
                    // instead of the chosen path.
                    if (musicPath.contains("android.resource"))
                        try {
                            mediaPlayer.setDataSource(getContext(), musicUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    else {

                        FileInputStream fileInputStream = null;
                        try {
                            fileInputStream = new FileInputStream(Uri.parse(musicPath).toString());
                            mediaPlayer.setDataSource(fileInputStream.getFD());
                        } catch (Exception e) {
                            try {
                                mediaPlayer.setDataSource(getContext(), defaultUri);
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        } finally {
                            if (fileInputStream != null) {
                                try {
                                    fileInputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    try {
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The audio manager is looked up only on release, unlike the pre-alarm
                    // listener, which fetches it when the listener is created.
                    AudioManager audioManager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
                    if (seekBar.getProgress() == 100) {
                        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume, 0);
                    }
                    // The byte cast keeps any progress up to 127 unchanged; for example, 75 is
                    // stored as 75.
                    alarm.setVolume((byte) seekBar.getProgress());
                    SignalManager.getInstance(getContext()).updateAlarm(alarm, false);
                    try {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Both text values open the same edit dialog; only the tag passed along differs, and
            // onDialogPositiveClick branches on the same two constants.
            mSetAsideTextViewValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showValueEditDialog(ConstantStorage.APP_ALARM_ASIDE_VALUE);
                }
            });

            mCustomBeforeSignalDigit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showValueEditDialog(ConstantStorage.APP_ALARM_TYPE_VALUE_BEFORE_SIGNAL_DIGIT);
                }
            });
            mVibrationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    alarm.setVibration(isChecked);
                    SignalManager.getInstance(getActivity()).updateAlarm(alarm, false);
                }
            });

            // Toggling the pre-alarm saves the alarm with true as the second argument, where the
            // other toggles pass false. Turning it off also cancels the scheduled pre-alarm, and
            // in both cases an explicit broadcast is sent to RebootBroadcastReciever.
            mPreAlarmCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    alarm.setPredSignalIsOn(isChecked);
                    updateAlarm(true);
                    if (!isChecked) {
                        SignalManager.getInstance(getActivity()).cancelBeforeAlarm(alarm);
                    }
                    getActivity().sendBroadcast(new Intent(getContext(), RebootBroadcastReciever.class));
                }
            });

            // This dialog gets the id from the loaded Alarm, while the melody chooser uses the
            // fragment's alarmId; both refer to the same alarm.
            mMelodyPreAlarmLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChoosePreAlarmDialog dialog = new ChoosePreAlarmDialog();
                    Bundle bundle = new Bundle();
                    bundle.putLong(ConstantStorage.APP_ALARM_ID, alarm.getId());
                    dialog.setArguments(bundle);
                    dialog.show(getFragmentManager(), "Choose Prealarm");
                }
            });

        }

        /**
         * Fills every control from the Alarm or the preferences. Each spinner gets its adapter
         * before setSelection, because a selection index means nothing until the items are
         * present.
         */
        private void initStateView() {
            ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(getContext(), R.array.spinner_auto_cancel_array, R.layout.spinner);
            arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

            ArrayAdapter<CharSequence> smoothSpinnerAdapter = ArrayAdapter.createFromResource(getContext(), R.array.spinner_auto_smooth_volume_up, R.layout.spinner_to_auto_volume);
            smoothSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_to_auto_volume);

            ArrayAdapter<CharSequence> durationPreAlarmArrayAdapter = ArrayAdapter.createFromResource(getContext(), R.array.duration_pre_alarm_array, R.layout.spinner_duration);
            durationPreAlarmArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_duration);

            mSmoothVolumeUpCheckBox.setChecked(alarm.getSmoothVolumeUp());
            mVibrationCheckBox.setChecked(alarm.getVibration());
            // Both numbers are shown as plain text; updateInterface later refreshes these same two
            // views after an edit.
            mCustomBeforeSignalDigit.setText(String.valueOf(alarm.getPredSignal()));
            mSetAsideTextViewValue.setText(String.valueOf(alarm.getExtendSignalValue()));

            mSmoothVolumeUpSpinner.setAdapter(smoothSpinnerAdapter);
            mSmoothVolumeUpSpinner.setSelection(preferenceManager.loadValueSmoothVolumeUp());

            mDurationPreAlarmSpinner.setAdapter(durationPreAlarmArrayAdapter);
            mDurationPreAlarmSpinner.setSelection(preferenceManager.getDurationPreAlarm());

            mVolumePreAlarmSeekBar.setProgress(preferenceManager.getPreAlarmVolume());
            mVolumeAlarmSeekBar.setProgress(alarm.getVolume());

            mPreAlarmCheckbox.setChecked(alarm.getPredSignalIsOn());
        }

        /**
         * The tag is stored under APP_ALARM_TYPE_VALUE_KEY, and this adapter is registered both as
         * the instance argument and as the listener, so the result comes back to
         * onDialogPositiveClick.
         */
        private void showValueEditDialog(String tag) {
            Bundle bundle = new Bundle();
            bundle.putString(ConstantStorage.APP_ALARM_TYPE_VALUE_KEY, tag);
            ValueEditDialog valueEditDialog = ValueEditDialog.getInstance(this);
            valueEditDialog.setListener(this);
            valueEditDialog.setArguments(bundle);
            valueEditDialog.show(getActivity().getSupportFragmentManager(), "SetBeforeSignalDigit");
        }

        /**
         * Passes the fragment's alarmId so the chooser edits the same alarm this page shows.
         */
        private void showChooseAlarmDialog(View v) {
            DialogFragment dialogFragment = new ChooseAlarmDialog();
            Bundle bundle = new Bundle();
            bundle.putLong(ConstantStorage.APP_ALARM_ID, alarmId);
            dialogFragment.setArguments(bundle);
            dialogFragment.show(getActivity().getSupportFragmentManager(), "ChooseAlarmDialog");
        }

        /**
         * Saves the current alarm through SignalManager; newAlarm is passed through unchanged.
         */
        private void updateAlarm(boolean newAlarm) {
            SignalManager.getInstance(getContext()).updateAlarm(this.alarm, newAlarm);
        }


        /**
         * The object is the layout returned by instantiateItem, so it can be removed directly as a
         * View.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * The order matters: the data is loaded before inflation, the layout is bound before its
         * fields are used, and the state is filled before the listeners are attached. The returned
         * layout also serves as the page key for isViewFromObject.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            alarm = SignalManager.getInstance(getContext()).getAlarm(alarmId);
            preferenceManager = AlarmPreferenceManager.getInstance(getContext());
            ViewGroup layout =(ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.view_settings_alarm, container, false);
            container.addView(layout);
            ButterKnife.bind(this, layout);
            initStateView();
            initListenerView();
            return layout;
        }

        /**
         * Exactly one page, so position is always 0 and is ignored by instantiateItem.
         */
        @Override
        public int getCount() {
            return 1;
        }

        /**
         * Works because instantiateItem returns the page view itself as its key object.
         */
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {

            return "OMG";
        }

        /**
         * Values of -1 and 0 are ignored, and values above 100 only show a toast. For example, a
         * lead value of 15 is stored, the pre-alarm is rescheduled if it is on, the alarm is saved
         * and the broadcast is sent, while 150 leaves the alarm unchanged.
         */
        @Override
        public void onDialogPositiveClick(DialogFragment dialog, String tag, int digit, String musicPath) {
            switch (tag) {
                case ConstantStorage.APP_ALARM_TYPE_VALUE_BEFORE_SIGNAL_DIGIT:
                    if (digit != -1 && digit != 0) {
                        if (digit > 100) {
                            showSnackBar("max 100");
                        } else {
                            alarm.setPredSignal(digit);
                            if(alarm.getPredSignalIsOn()) {
                                SignalManager.getInstance(App.getContext()).setSignalBeforeWakeup(alarm);
                            }
                            updateAlarm(false);
                            App.getContext().sendBroadcast(new Intent(App.getContext(), RebootBroadcastReciever.class));
                        }
                    }
                    break;
                // The snooze-aside value has the same 1 to 100 range but triggers no rescheduling
                // and no broadcast, only a save.
                case ConstantStorage.APP_ALARM_ASIDE_VALUE: {
                    if (digit != -1 && digit != 0) {
                        if (digit > 100) {
                            showSnackBar("max 100");
                        } else {
                            alarm.setExtendSignalValue(digit);
                            updateAlarm(false);
                        }
                    }
                }
                break;
            }
        }

        /**
         * Cancelling the dialog changes nothing.
         */
        @Override
        public void onDialogNegativeClick(DialogFragment dialog) {
        }

        /**
         * Rereads both numbers from the in-memory Alarm, so the text matches whatever
         * onDialogPositiveClick stored.
         */
        @Override
        public void updateInterface() {
            mSetAsideTextViewValue.setText(String.valueOf(alarm.getExtendSignalValue()));
            mCustomBeforeSignalDigit.setText(String.valueOf(alarm.getPredSignal()));
        }
    }

}
