/*
 * Drives AlarmActivity under Robolectric against the real SignalManager and
 * AlarmPreferenceManager: alarms are stored first, start() builds the activity, and clicks on
 * rows, dialogs, menu items and picker results are checked against what the managers then hold.
 * setUp resets the SignalManager singleton and gives every MediaPlayer empty media info so melody
 * previews can load, and tearDown takes down any started activity. Plain dialogs are reached as
 * the latest shown Dialog, fragment dialogs by tag through the fragment manager after idling the
 * main looper. row() lays the list out at a fixed size so its children exist.
 */
package com.apps.best.alarm.clocks.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.data.AlarmPreferenceManager;
import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.apps.best.alarm.clocks.manager.SignalManager;
import com.apps.best.alarm.clocks.model.Alarm;
import com.apps.best.alarm.clocks.pro.SubscriptionActivity;
import com.apps.best.alarm.clocks.pro.TrialActivity;
import com.apps.best.alarm.clocks.service.Utils;

import java.io.IOException;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The main screen's tasks, driven through the real AlarmActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    Context context;
    SignalManager signalManager;
    AlarmPreferenceManager preferences;
    /**
     * Fragment tag of the alarm settings sheet, used by every lookup of its views.
     */
    static final String SETTINGS = "AlarmSettingsFragment";
    ActivityController<AlarmActivity> controller;
    AlarmActivity activity;

    @Before
    public void setUp() {
        // Clearing the singleton makes getInstance below build a manager for this test's
        // application, with no alarms left from an earlier test.
        SignalManager.setInstance(null);
        context = RuntimeEnvironment.getApplication();
        signalManager = SignalManager.getInstance(context);
        preferences = AlarmPreferenceManager.getInstance(context);
        // Every data source gets default media info, so players the screens create can be prepared
        // without registering each melody.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() {
        // Only tests that called start() have a controller; the lifecycle is walked down in order.
        if (controller != null) controller.pause().stop().destroy();
    }

    Alarm addAlarm(int hour, int minute) {
        Alarm alarm = new Alarm();
        alarm.setHour(hour);
        alarm.setMinute(minute);
        alarm.setMusicPath(preferences.loadStandartNameAlarmSignal());
        // Volume 100 is what the settings test later expects on the volume bar.
        alarm.setVolume((byte) 100);
        signalManager.addAlarm(alarm);
        return alarm;
    }

    void start() {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views and options menu exist before any click.
        controller = Robolectric.buildActivity(AlarmActivity.class).setup();
        activity = controller.get();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    View row(int position) {
        RecyclerView list = activity.findViewById(R.id.alarms_rv);
        // A RecyclerView binds no rows until it is measured and laid out. The child index equals
        // the position only while the list sits at its top and the rows fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(position);
    }

    String rowText(int position) {
        return ((TextView) row(position).findViewById(R.id.alarm_item_time_text)).getText().toString();
    }

    static void pickItem(Dialog dialog, int position) {
        ListView listView = ((AlertDialog) dialog).getListView();
        // performItemClick needs a view; the adapter builds one for that position, and the
        // position is also passed as the id.
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
    }

    static void setTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Updating the time and then clicking the positive button plays a user confirming a time,
        // so the dialog's listener gets the new hour and minute.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    Dialog dialog(String tag) {
        // Fragment dialogs are shown through a pending transaction; idling commits it before
        // findFragmentByTag runs.
        idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    View dialogView(String tag, int id) {
        return dialog(tag).findViewById(id);
    }

    void openSettings() {
        row(0).performClick();
        // Item 3 of the row menu opens the settings sheet; items 0, 1 and 2 are time, days and
        // note, as the menu test uses them.
        pickItem(ShadowDialog.getLatestDialog(), 3);
    }

    void pickFile(String uri, int resultCode) {
        // The next activity started for result must be the content picker; it is answered with the
        // given URI and result code.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, resultCode, new Intent().setData(Uri.parse(uri)));
    }

    @Test
    public void listsAlarmsSortedByTimeIn12HourText() {
        addAlarm(22, 15);
        addAlarm(7, 30);
        // Added out of order, so the list must sort by time: 0:05 shows as 12:05 AM and 22:15 as
        // 10:15 PM.
        addAlarm(0, 5);
        start();

        assertEquals("12:05 AM", rowText(0));
        assertEquals("7:30 AM", rowText(1));
        assertEquals("10:15 PM", rowText(2));
    }

    @Test
    public void addButtonStoresTheNewAlarmAndToastsTimeLeft() {
        // With the system format set to 24, the picker opens in 24-hour view and the row reads
        // 6:45 with no AM or PM.
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "24");
        start();
        activity.findViewById(R.id.add_alarm_fab).performClick();
        assertTrue(shadowOf((TimePickerDialog) ShadowDialog.getLatestDialog()).getIs24HourView());
        setTime(6, 45);

        // get(0) works because the store held no alarms before this one.
        Alarm alarm = signalManager.getAlarms().get(0);
        assertEquals(6, alarm.getHour());
        assertEquals(45, alarm.getMinute());
        assertTrue(alarm.isOn());
        assertEquals(preferences.loadStandartNameAlarmSignal(), alarm.getMusicPath());
        assertEquals(100, alarm.getVolume());
        // The toast must be exactly the time-left text Utils builds for the stored alarm.
        assertEquals(Utils.getDeltaTimeBeforeRing(alarm), ShadowToast.getTextOfLatestToast());
        assertEquals("6:45", rowText(0));
    }

    @Test
    public void switchTurnsAlarmOffThenOn() {
        // A pre-alarm two hours ahead is scheduled straight into AlarmManager while the alarm is on.
        Alarm alarm = new Alarm();
        // Two hours ahead, wrapped at 24, so 22 gives 0 and 23 gives 1.
        alarm.setHour((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24);
        alarm.setPredSignal(10);
        alarm.setPredSignalIsOn(true);
        alarm.setMusicPath(preferences.loadStandartNameAlarmSignal());
        signalManager.addAlarm(alarm);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The entries exist before start(), so they come from addAlarm and not from the screen.
        assertFalse(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
        start();

        row(0).findViewById(R.id.alarm_switch).performClick();
        assertFalse(signalManager.getAlarm(alarm.getId()).isOn());
        assertEquals(context.getString(R.string.alarm_will_cancel), ShadowToast.getTextOfLatestToast());
        // Turning the alarm off must remove every entry, the pre-alarm included.
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());

        row(0).findViewById(R.id.alarm_switch).performClick();
        assertTrue(signalManager.getAlarm(alarm.getId()).isOn());
        // Turning it back on toasts the time left and puts entries back into AlarmManager.
        assertEquals(Utils.getDeltaTimeBeforeRing(alarm), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
    }

    @Test
    public void alarmMenuEditsTimeDaysNoteAndOpensSettings() {
        Alarm alarm = addAlarm(7, 0);
        start();

        row(0).performClick();
        // Item 0 opens the time picker. The minute is read from the store and the hour through the
        // row text 8:20 AM.
        pickItem(ShadowDialog.getLatestDialog(), 0);
        setTime(8, 20);
        assertEquals(20, signalManager.getAlarm(alarm.getId()).getMinute());
        assertEquals("8:20 AM", rowText(0));

        row(0).performClick();
        pickItem(ShadowDialog.getLatestDialog(), 1);
        CompoundButton sunday = (CompoundButton) dialogView("DayChooseDialog", R.id.sunday_cb);
        // The first click on single_cb checks Sunday and the second clears it, so the later picks
        // start with Sunday unchecked.
        dialogView("DayChooseDialog", R.id.single_cb).performClick();
        assertTrue(sunday.isChecked());
        dialogView("DayChooseDialog", R.id.single_cb).performClick();
        assertFalse(sunday.isChecked());
        dialogView("DayChooseDialog", R.id.tuesday_cb).performClick();
        dialogView("DayChooseDialog", R.id.saturday_cb).performClick();
        // OK must store exactly Tuesday and Saturday; every other weekday must stay false.
        dialogView("DayChooseDialog", R.id.ok_button).performClick();
        Alarm days = signalManager.getAlarm(alarm.getId());
        assertTrue(days.getTuesday() && days.getSaturday());
        assertFalse(days.getMonday() || days.getWednesday() || days.getThursday() || days.getFriday() || days.getSunday());

        row(0).performClick();
        pickItem(ShadowDialog.getLatestDialog(), 2);
        AlertDialog noteDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The note field is the first child of the AlertDialog's custom view container.
        TextView note = (TextView) ((ViewGroup) noteDialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        note.setText("Work");
        noteDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive-button handling finish before the store is read.
        idle();
        assertEquals("Work", signalManager.getAlarm(alarm.getId()).getName());

        openSettings();
        // The settings sheet must open on the stored volume, 100 from addAlarm.
        assertEquals(100, ((SeekBar) dialogView(SETTINGS, R.id.volume_alarm_seek_bar)).getProgress());
    }

    @Test
    public void longPressCopiesAndDeletes() {
        Alarm alarm = addAlarm(9, 10);
        alarm.setName("Gym");
        alarm.setVibration(true);
        // The name and vibration set after addAlarm are stored here, so the copy below can be
        // checked for them.
        signalManager.updateAlarm(alarm, false);
        start();

        row(0).performLongClick();
        dialogView("LongClickOnAlarmDialog", R.id.alarm_copy_text_view).performClick();
        assertEquals(2, signalManager.getAlarms().size());
        // The copy is expected at index 1, with its own id but the same name, vibration and
        // minute.
        Alarm copy = signalManager.getAlarms().get(1);
        assertNotEquals(alarm.getId(), copy.getId());
        assertEquals("Gym", copy.getName());
        assertTrue(copy.getVibration());
        assertEquals(10, copy.getMinute());

        row(0).performLongClick();
        dialogView("LongClickOnAlarmDialog", R.id.alarm_delete_text_view).performClick();
        // Deleting needs a second, confirming dialog; afterwards the store has no alarm with this
        // id and the adapter holds only the copy.
        dialogView("DeleteAlarmDialog", R.id.confirm_delete_alarm_text_view).performClick();
        assertNull(signalManager.getAlarm(alarm.getId()));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.alarms_rv)).getAdapter().getItemCount());
    }

    @Test
    public void settingsSheetSavesVolumeVibrationAndSnoozeMinutes() {
        Alarm alarm = addAlarm(7, 0);
        start();
        openSettings();

        SeekBar volume = (SeekBar) dialogView(SETTINGS, R.id.volume_alarm_seek_bar);
        SeekBar.OnSeekBarChangeListener seekListener = shadowOf(volume).getOnSeekBarChangeListener();
        // The listener's start and stop calls are made by hand around setProgress, as a drag would
        // make them; the stored volume is checked after stop.
        seekListener.onStartTrackingTouch(volume);
        volume.setProgress(40);
        seekListener.onStopTrackingTouch(volume);
        assertEquals(40, signalManager.getAlarm(alarm.getId()).getVolume());
        // keys move both bars without a drag
        SeekBar preAlarmVolume = (SeekBar) dialogView(SETTINGS, R.id.volume_prealarm_seek_bar);
        for (SeekBar bar : new SeekBar[]{volume, preAlarmVolume}) {
            int before = bar.getProgress();
            bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            assertTrue(bar.getProgress() > before);
        }
        // a melody that cannot be loaded only leaves out the preview
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, Uri.parse(alarm.getMusicPath())), new IOException());
        // EMULATE makes each new player act as a real one would on calls in the wrong state, so
        // the preview that cannot load must not stop the volume change.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        seekListener.onStartTrackingTouch(volume);
        volume.setProgress(60);
        seekListener.onStopTrackingTouch(volume);
        // The volume is still stored even though the preview failed.
        assertEquals(60, signalManager.getAlarm(alarm.getId()).getVolume());

        // One click on the checkbox must turn vibration on for this alarm.
        dialogView(SETTINGS, R.id.vibration_checkbox).performClick();
        assertTrue(signalManager.getAlarm(alarm.getId()).getVibration());

        // 15 is stored; an empty field (-1) is ignored; 150 is refused with a message.
        TextView snooze = (TextView) dialogView(SETTINGS, R.id.aside_textview_value);
        for (String text : new String[]{"15", "", "150"}) {
            snooze.performClick();
            AlertDialog valueDialog = (AlertDialog) dialog("SetBeforeSignalDigit");
            ((TextView) valueDialog.findViewById(R.id.value_edit_text)).setText(text);
            valueDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // Checked after every pass, so the empty and 150 entries must leave the first value in
            // both the store and the text view.
            assertEquals(15, signalManager.getAlarm(alarm.getId()).getExtendSignalValue());
            assertEquals("15", snooze.getText().toString());
        }
        // The refusal toast comes from the last entry, 150.
        assertEquals("max 100", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void melodyDialogsStoreBundledAndCustomMelodies() {
        Alarm alarm = addAlarm(7, 0);
        start();
        openSettings();

        dialogView(SETTINGS, R.id.container_melody_choise).performClick();
        // ringtone2 must store the URI of the bundled alarm_bells raw resource, as a string.
        dialogView("ChooseAlarmDialog", R.id.ringtone2).performClick();
        dialogView("ChooseAlarmDialog", R.id.choose_melody_button_ok).performClick();
        assertEquals(Utils.resourceToUri(context, R.raw.alarm_bells).toString(), signalManager.getAlarm(alarm.getId()).getMusicPath());

        // The custom melody asks for the read permission first.
        dialogView(SETTINGS, R.id.container_melody_choise).performClick();
        dialogView("ChooseAlarmDialog", R.id.my_melody_rb).performClick();
        // Choosing the custom melody must first request READ_EXTERNAL_STORAGE; the grant and the
        // result callback are then played by hand with the activity's request code.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(ConstantStorage.REQUEST_MY_MELODY_PERMISSION,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        pickFile("file:///sdcard/Music/song.mp3", Activity.RESULT_OK);
        // A file URI is stored as its path, without the scheme.
        assertEquals("/sdcard/Music/song.mp3", signalManager.getAlarm(alarm.getId()).getMusicPath());

        dialogView(SETTINGS, R.id.container_prealarm_music_choise).performClick();
        // The pre-alarm melody uses the dialog tagged Choose Prealarm and is kept per alarm id in
        // the preferences, not on the Alarm.
        dialogView("Choose Prealarm", R.id.my_melody_rb).performClick();
        pickFile("file:///sdcard/Music/bird.mp3", Activity.RESULT_OK);
        assertEquals("/sdcard/Music/bird.mp3", preferences.getPreAlarmPath(alarm.getId()));

        dialogView(SETTINGS, R.id.container_prealarm_music_choise).performClick();
        dialogView("Choose Prealarm", R.id.my_melody_rb).performClick();
        pickFile("file:///sdcard/Music/other.mp3", Activity.RESULT_CANCELED);
        // A cancelled pick must keep the earlier path.
        assertEquals("/sdcard/Music/bird.mp3", preferences.getPreAlarmPath(alarm.getId()));
    }

    @Test
    public void optionsMenuDialogsStoreTheirChoices() {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_design);
        // Design item 2 sets one-button design and clears new design; item 0 reverses both, so the
        // two flags never hold together here.
        pickItem(ShadowDialog.getLatestDialog(), 2);
        assertTrue(preferences.getOneButtonDesign());
        assertFalse(preferences.getNewDesign());
        shadowOf(activity).clickMenuItem(R.id.action_design);
        pickItem(ShadowDialog.getLatestDialog(), 0);
        assertTrue(preferences.getNewDesign());
        assertFalse(preferences.getOneButtonDesign());

        shadowOf(activity).clickMenuItem(R.id.action_setting_buttons);
        ((Spinner) dialogView("SettingButtonDialog", R.id.flip_phone_ns)).setSelection(0);
        idle();
        assertEquals(ConstantStorage.ACTION_OFF_ALARM, preferences.getFlipPhoneAction());

        shadowOf(activity).clickMenuItem(R.id.action_buttons_edit);
        dialogView("ButtonsEditDialog", R.id.disable_top_rb).performClick();
        dialogView("ButtonsEditDialog", R.id.ok_disable_button).performClick();
        // Choosing the top-disable option in the buttons editor must clear the default-buttons
        // flag.
        assertFalse(preferences.getButtonsDefault());

        shadowOf(activity).clickMenuItem(R.id.action_big_buttons_edit);
        dialogView("BigButtonDesignEditDialog", R.id.disable_top_rb).performClick();
        dialogView("BigButtonDesignEditDialog", R.id.ok_disable_button).performClick();
        // The same option in the big-button editor must set the disable-at-top flag.
        assertTrue(preferences.getBigButtonDisableAtTop());

        shadowOf(activity).clickMenuItem(R.id.action_about);
        assertTrue(dialog("AboutAppDialog").isShowing());

        // Activities started earlier, such as the one opened at launch, are cleared so the next
        // one read comes from the pro menu item.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).clickMenuItem(R.id.action_pro);
        assertEquals(TrialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noAdShowsProBannerAndAdScreenStartsOnce() {
        start();
        // On first launch the activity starts ZalupaActivity, hides the ad banner view and shows
        // the pro banner.
        assertEquals(ZalupaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, activity.findViewById(R.id.appodealBannerView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pro_banner_container).getVisibility());
        activity.findViewById(R.id.getProBtn).performClick();
        // The pro banner's button must open SubscriptionActivity, not the trial screen the menu
        // opens.
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // After recreate() the new instance must start nothing, so the screen launched at first
        // start opens only once.
        controller.recreate();
        activity = controller.get();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
