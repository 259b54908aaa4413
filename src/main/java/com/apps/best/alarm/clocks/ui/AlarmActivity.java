package com.apps.best.alarm.clocks.ui;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.BannerView;
import com.apps.best.alarm.clocks.App;
import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.ads.AdHelper;
import com.apps.best.alarm.clocks.data.AlarmPreferenceManager;
import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.apps.best.alarm.clocks.manager.AlarmAdapter;
import com.apps.best.alarm.clocks.manager.SignalManager;
import com.apps.best.alarm.clocks.model.Alarm;
import com.apps.best.alarm.clocks.pro.TrialActivity;
import com.apps.best.alarm.clocks.service.Utils;
import com.apps.best.alarm.clocks.ui.dialogs.AboutAppDialog;
import com.apps.best.alarm.clocks.ui.dialogs.BigButtonDesignEditDialog;
import com.apps.best.alarm.clocks.ui.dialogs.ButtonsEditDialog;
import com.apps.best.alarm.clocks.ui.dialogs.DayChooseDialog;
import com.apps.best.alarm.clocks.ui.dialogs.DeleteAlarmDialog;
import com.apps.best.alarm.clocks.ui.dialogs.LongClickOnAlarmDialog;
import com.apps.best.alarm.clocks.ui.dialogs.SettingButtonDialog;
import com.apps.best.alarm.clocks.ui.fragments.AlarmSettingsFragment;

import java.util.Calendar;
import java.util.List;

/**
 * Launcher screen: the sorted alarm list, adding an alarm, each alarm's menu and the app options.
 * The list is rebuilt whenever SignalManager or App report a change.
 */
public class AlarmActivity extends AppCompatActivity implements AlarmAdapter.OnMenuItemClickListener,
        LongClickOnAlarmDialog.OnAlarmLongClickListener, DeleteAlarmDialog.DeleteAlarmListener,
        DayChooseDialog.DayChooseListener, SignalManager.OnChangeAlarmListener, UpdateInterfaceListener {

    private RecyclerView mAlarmsRecyclerView;
    private List<Alarm> mAlarms;
    private SignalManager mSignalManager;
    private AlarmPreferenceManager mPreferenceManager;
    /**
     * The alarm whose menu was opened last; the melody chooser and the days dialog act on it.
     */
    private long currentAlarmId;
    private String chooserType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPreferenceManager = AlarmPreferenceManager.getInstance(getApplicationContext());
        setTheme(mPreferenceManager.getTheme());
        super.onCreate(savedInstanceState);
        Utils.Theme.setAttributes(this);
        setContentView(R.layout.activity_alarm);
        findViewById(R.id.alarm_activity_layout).setBackgroundResource(Utils.Theme.getBackgroundImage());

        // Dialogs drop their listener on detach, so it is set again on every attach.
        getSupportFragmentManager().addFragmentOnAttachListener((fragmentManager, fragment) -> {
            if (fragment instanceof LongClickOnAlarmDialog) {
                ((LongClickOnAlarmDialog) fragment).setLongClickListener(this);
            } else if (fragment instanceof DeleteAlarmDialog) {
                ((DeleteAlarmDialog) fragment).setDeleteAlarmListener(this);
            } else if (fragment instanceof DayChooseDialog) {
                ((DayChooseDialog) fragment).setListener(this);
            }
        });

        mSignalManager = SignalManager.getInstance(getApplicationContext());
        mSignalManager.registerListener(this);
        App.registerUpdateInterfaceListener(this);

        mAlarmsRecyclerView = findViewById(R.id.alarms_rv);
        mAlarmsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        updateInterface();

        findViewById(R.id.add_alarm_fab).setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            showTimePicker(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), (view, hour, minute) -> {
                Alarm alarm = new Alarm();
                alarm.setHour(hour);
                alarm.setMinute(minute);
                alarm.setName("");
                alarm.setMusicPath(mPreferenceManager.loadStandartNameAlarmSignal());
                alarm.setVolume((byte) 100);
                alarm.setExtendSignalValue(5);
                alarm.setPredSignal(10);
                addAlarm(alarm);
            });
        });

        ViewGroup proContainer = findViewById(R.id.pro_banner_container);
        BannerView bannerView = findViewById(R.id.appodealBannerView);
        AdHelper.loadAppodealBanner(this, App.getCurrentUser().isPersonalAd(), proContainer, bannerView);
        if (savedInstanceState == null) {
            startActivity(new Intent(this, ZalupaActivity.class));
        } else {
            // The file picker may outlive this instance; its result needs the alarm and the type.
            currentAlarmId = savedInstanceState.getLong(ConstantStorage.APP_ALARM_ID);
            chooserType = savedInstanceState.getString(ConstantStorage.APP_ALARM_TYPE_CHOOSE_ALARM);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(ConstantStorage.APP_ALARM_ID, currentAlarmId);
        outState.putString(ConstantStorage.APP_ALARM_TYPE_CHOOSE_ALARM, chooserType);
    }

    @Override
    protected void onDestroy() {
        mSignalManager.unRegisterListener(this);
        App.unregisterUpdateInterfaceListener(this);
        super.onDestroy();
    }

    private void showTimePicker(int hour, int minute, TimePickerDialog.OnTimeSetListener listener) {
        new TimePickerDialog(this, listener, hour, minute, mPreferenceManager.loadIs24()).show();
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void addAlarm(Alarm alarm) {
        mSignalManager.addAlarm(alarm);
        showToast(Utils.getDeltaTimeBeforeRing(alarm));
        updateInterface();
    }

    @Override
    public void updateInterface() {
        mAlarms = mSignalManager.getAlarms();
        mAlarmsRecyclerView.setAdapter(new AlarmAdapter(mAlarms, getLayoutInflater(), this, this));
    }

    @Override
    public void changeAlarm() {
        updateInterface();
    }

    @Override
    public void onMenuClick(int adapterPosition) {
        Alarm alarm = mAlarms.get(adapterPosition);
        currentAlarmId = alarm.getId();
        new AlertDialog.Builder(this)
                .setTitle(Utils.getFormatTime(alarm))
                .setItems(R.array.alarm_menu_items, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            showTimePicker(alarm.getHour(), alarm.getMinute(), (view, hour, minute) -> {
                                alarm.setHour(hour);
                                alarm.setMinute(minute);
                                mSignalManager.editAlarm(alarm);
                                showToast(Utils.getDeltaTimeBeforeRing(alarm));
                                updateInterface();
                            });
                            break;
                        case 1:
                            DayChooseDialog dayChooseDialog = new DayChooseDialog();
                            Bundle bundle = new Bundle();
                            bundle.putLong(ConstantStorage.APP_ALARM_ID, alarm.getId());
                            dayChooseDialog.setArguments(bundle);
                            dayChooseDialog.show(getSupportFragmentManager(), "DayChooseDialog");
                            break;
                        case 2:
                            EditText noteEditText = new EditText(this);
                            noteEditText.setText(alarm.getName());
                            new AlertDialog.Builder(this)
                                    .setTitle(R.string.alarm_note)
                                    .setView(noteEditText)
                                    .setPositiveButton(android.R.string.ok, (noteDialog, button) -> {
                                        alarm.setName(noteEditText.getText().toString());
                                        mSignalManager.updateAlarm(alarm, false);
                                    })
                                    .setNegativeButton(android.R.string.cancel, null)
                                    .show();
                            break;
                        case 3:
                            AlarmSettingsFragment.newInstance(alarm.getId()).show(getSupportFragmentManager(), "AlarmSettingsFragment");
                            break;
                    }
                })
                .show();
    }

    @Override
    public void onLongClick(int adapterPosition) {
        LongClickOnAlarmDialog.newInstance(mAlarms.get(adapterPosition)).show(getSupportFragmentManager(), "LongClickOnAlarmDialog");
    }

    @Override
    public boolean menuIsOpen() {
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    @Override
    public void onCopyClick(long alarmId) {
        Alarm a = mSignalManager.getAlarm(alarmId);
        addAlarm(new Alarm(null, a.getHour(), a.getMinute(), a.getName(), true, a.getMonday(), a.getTuesday(),
                a.getWednesday(), a.getThursday(), a.getFriday(), a.getSaturday(), a.getSunday(), a.getMusicPath(),
                a.getVolume(), a.getVibration(), a.getSmoothVolumeUp(), a.getPredSignal(), a.getPredSignalIsOn(),
                a.getExtendSignalValue()));
    }

    @Override
    public void onSwitchAlarmClick(int adapterPosition) {
        Alarm alarm = mAlarms.get(adapterPosition);
        if (alarm.isOn()) {
            mSignalManager.cancelAlarm(alarm);
            showToast(getString(R.string.alarm_will_cancel));
        } else {
            mSignalManager.editAlarm(alarm);
            showToast(Utils.getDeltaTimeBeforeRing(alarm));
        }
    }

    /**
     * LongClickOnAlarmDialog passes the alarm id here, not a list position.
     */
    @Override
    public void onAlarmLongClickCopyAlarm(int position) {
        onCopyClick(position);
    }

    @Override
    public void onAlarmLongClickDeleteAlarm(int position) {
        DeleteAlarmDialog.newInstance(position).show(getSupportFragmentManager(), "DeleteAlarmDialog");
    }

    @Override
    public void deleteAlarm(long alarmId) {
        mSignalManager.deleteAlarm(mSignalManager.getAlarm(alarmId));
        updateInterface();
    }

    @Override
    public void updateInterfaceAfterChooseDays(boolean stateChange) {
        if (stateChange) {
            mSignalManager.updateAlarm(mSignalManager.getAlarm(currentAlarmId), true);
        }
        updateInterface();
    }

    /**
     * Picks an audio file for the current alarm's melody (ConstantStorage.MAIN_ALARM) or its
     * pre-alarm (ConstantStorage.PRE_ALARM), asking for the storage read permission first.
     */
    public void startAlarmChooser(String type) {
        chooserType = type;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("audio/*");
            startActivityForResult(intent, ConstantStorage.REQUEST_MY_MELODY_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    ConstantStorage.REQUEST_MY_MELODY_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ConstantStorage.REQUEST_MY_MELODY_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startAlarmChooser(chooserType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != ConstantStorage.REQUEST_MY_MELODY_PERMISSION || resultCode != RESULT_OK || data == null) {
            return;
        }
        String path = Utils.getRealPathFromURI(this, data.getData());
        if (ConstantStorage.MAIN_ALARM.equals(chooserType)) {
            Alarm alarm = mSignalManager.getAlarm(currentAlarmId);
            alarm.setMusicPath(path);
            mSignalManager.updateAlarm(alarm, false);
        } else {
            mPreferenceManager.setPreAlarmPath(currentAlarmId, path);
        }
        App.notifyUpdateInterfaceListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_alarm, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_setting_buttons:
                new SettingButtonDialog().show(getSupportFragmentManager(), "SettingButtonDialog");
                return true;
            case R.id.action_design:
                int checked = mPreferenceManager.getOneButtonDesign() ? 2 : mPreferenceManager.getNewDesign() ? 0 : 1;
                new AlertDialog.Builder(this)
                        .setTitle(R.string.ringing_screen_design)
                        .setSingleChoiceItems(R.array.design_items, checked, (dialog, which) -> {
                            mPreferenceManager.setNewDesign(which == 0);
                            mPreferenceManager.setOneButtonDesign(which == 2);
                            dialog.dismiss();
                        })
                        .show();
                return true;
            case R.id.action_buttons_edit:
                new ButtonsEditDialog().show(getSupportFragmentManager(), "ButtonsEditDialog");
                return true;
            case R.id.action_big_buttons_edit:
                new BigButtonDesignEditDialog().show(getSupportFragmentManager(), "BigButtonDesignEditDialog");
                return true;
            case R.id.action_about:
                AboutAppDialog.getInstance().show(getSupportFragmentManager(), "AboutAppDialog");
                return true;
            case R.id.action_pro:
                startActivity(new Intent(this, TrialActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
