/*
 * Rings a stored alarm on a screen that shows over the lock screen and lets the user turn it off
 * or postpone it. onCreate prepares the window, picks one of three layouts from preferences and
 * loads the alarm named by the intent's id. It returns early when there is no such alarm, or when
 * today is not one of the alarm's repeat days. Otherwise it starts playback, a 60-second stop
 * timer, optional brightness and auto-cancel, the button handlers and a once-a-minute clock
 * refresh. Buttons, swipes, volume keys, flipping the phone and auto-cancel all end in
 * stopMusicAndFinishActivity. Postponing calls extendSignal before it and turning off calls
 * cancelExtendAlarm after it, while the 60-second timer only stops the player and finishes.
 */
package com.apps.best.alarm.clocks.ui;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apps.best.alarm.clocks.App;
import com.apps.best.alarm.clocks.ExitActivity;
import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.data.AlarmPreferenceManager;
import com.apps.best.alarm.clocks.data.ConstantStorage;
import com.apps.best.alarm.clocks.manager.MusicManager;
import com.apps.best.alarm.clocks.manager.SignalManager;
import com.apps.best.alarm.clocks.model.Alarm;
import com.apps.best.alarm.clocks.service.Utils;
import com.apps.best.alarm.clocks.service.WakeLocker;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ebanx.swipebtn.SwipeButton;
import com.marcinmoskala.arcseekbar.ArcSeekBar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class WakeUpActivity extends AppCompatActivity {
    public static final String TAG = "MyApp::MyWakelockTag";

    /**
     * Background thread started by startTimeChange; it posts a clock refresh every 60 seconds
     * until the activity is finishing.
     */
    private Thread thread;

    /**
     * The four annotated views are filled by ButterKnife.bind in initDesignButtons, after a layout
     * has been set.
     */
    @BindView(R.id.container_background_image_view)
    ImageView mBackgroungImageView;
    @BindView(R.id.alarm_note_text_wake_up)
    TextView mNoteTextView;
    @BindView(R.id.time_alarm_wakeup_activity)
    TextView mTimeTextView;
    @BindView(R.id.am_pm_text_view_wake_up)
    TextView mAmPmTextView;


    /**
     * The swipe buttons and seek bar are looked up only for the swipe layout and stay null in the
     * other two layouts.
     */
    SwipeButton swipeOffAlarm;
    SwipeButton swipeExtendAlarm;
    ArcSeekBar extendSeekBar;
    private Sensor sensor;
    private SensorManager sensorManager;
    private SignalManager mSignalManager;
    private MusicManager player;
    private CountDownTimer countDownTimer;

    /**
     * Read from the intent extra, which gives 0 when the extra is missing.
     */
    private Long idAlarm;
    AlarmPreferenceManager preferenceManager;
    private boolean newDesign;
    private boolean bigButtonDesign;
    boolean autoCancelOn;
    /**
     * Postpone length passed to extendSignal and shown with the minute label. It starts from the
     * alarm's stored value, and the seek bar can change it before the user swipes.
     */
    int extendValue;
    private Alarm mAlarm;
    /**
     * Clickable containers used by the big-button and old layouts; both stay null in the swipe
     * layout.
     */
    LinearLayout cancelContainer;
    LinearLayout continueContainer;
    StringBuilder timeBuilder;




    /**
     * Watches the accelerometer's z axis, which reads about +9.8 face up and about -9.8 face down.
     * A reading above 9 arms flipUp, and a later reading below -9 runs the chosen action. So
     * readings of 9.7 then -9.8 trigger it, while a phone that only ever lies face down never
     * does.
     */
    SensorEventListener sensorListener = new SensorEventListener() {
        private boolean flipUp = false;

        public void onSensorChanged(SensorEvent sensorEvent) {

            // This test comes before flipUp is set, so a single event can never both arm and
            // trigger the action.
            if (flipUp && (sensorEvent.values[2] < -9)) {
                String action = preferenceManager.getFlipPhoneAction();
                // The action is read from preferences on every qualifying event. Any value other
                // than the two handled cases does nothing.
                switch (action) {
                    case ConstantStorage.ACTION_OFF_ALARM:
                        stopMusicAndFinishActivity();
                        mSignalManager.cancelExtendAlarm(mAlarm);
                        break;
                    case ConstantStorage.ACTION_CONTINUE_ALARM:
                        mSignalManager.extendSignal(new Date(), mAlarm, extendValue);
                        stopMusicAndFinishActivity();
                        break;
                }
            }

            if (sensorEvent.values[2] > 9) {
                flipUp = true;
            }
        }

        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    };



    /**
     * Returns true for a single alarm, or when today's weekday flag is set on the alarm. Otherwise
     * it finishes the activity and returns false, and onCreate then skips the sound. Example: an
     * alarm set for Monday only that fires on a Tuesday closes without ringing.
     */
    private boolean cancelOrContinue() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int dw = c.get(Calendar.DAY_OF_WEEK);

        // A single alarm rings whatever the day, so the weekday flags are not consulted.
        if (mAlarm.isSingleAlarm()) {
            return true;
        }

        switch (dw) {
            case Calendar.SUNDAY:
                if (!mAlarm.getSunday()) {
                    finish();
                    return false;
                }
                break;
            case Calendar.MONDAY:
                if (!mAlarm.getMonday()) {
                    finish();
                    return false;
                }
                break;
            case Calendar.TUESDAY:
                if (!mAlarm.getTuesday()) {
                    finish();
                    return false;
                }
                break;
            case Calendar.WEDNESDAY:
                if (!mAlarm.getWednesday()) {
                    finish();
                    return false;
                }
                break;
            case Calendar.THURSDAY:
                if (!mAlarm.getThursday()) {
                    finish();
                    return false;
                }
                break;
            case Calendar.FRIDAY:
                if (!mAlarm.getFriday()) {
                    finish();
                    return false;
                }
                break;
            case Calendar.SATURDAY:
                if (!mAlarm.getSaturday()) {
                    finish();
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        Window window = getWindow();

        // API 27 and later use the activity methods. Older versions use window flags, which also
        // dismiss the keyguard, keep the screen on and make the window fullscreen.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {

            setShowWhenLocked(true);
            setTurnScreenOn(true);

        } else {

            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        }
        super.onCreate(savedInstanceState);
        // The theme is applied before any setContentView in initDesignButtons, because views
        // inflated earlier would keep the previous theme.
        int theme = AlarmPreferenceManager.getInstance(App.getContext()).getTheme();
        setTheme(theme);
        Utils.Theme.setAttributes(this);

        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later this also asks the system to remove the keyguard. The null
            // callback means the outcome is not observed.
            keyguardManager.requestDismissKeyguard(this, null);
        }

        mSignalManager = SignalManager.getInstance(App.getContext());
        preferenceManager = AlarmPreferenceManager.getInstance(this);

        // These design and auto-cancel flags are read once here, so changes made while the alarm
        // rings are not seen.
        newDesign = preferenceManager.getNewDesign();
        bigButtonDesign = preferenceManager.getOneButtonDesign();
        autoCancelOn = preferenceManager.autoCancelIsOn();

        // The sensor is registered before cancelOrContinue runs. When that check finishes the
        // activity, the listener is unregistered in onDestroy.
        setSensorListener();

        // The layout must exist before initAlarm, which writes the time, name and visibility into
        // the bound views.
        initDesignButtons(newDesign, bigButtonDesign);

        initAlarm(App.getContext());

        // finish() does not end onCreate, so this return is what stops the sound and the timers
        // when initAlarm or cancelOrContinue has closed the screen.
        if (mAlarm == null || !cancelOrContinue()) return;

        extendValue = mAlarm.getExtendSignalValue();

        // The player is only created past the early return. On an early exit it stays null, which
        // onDestroy checks and stopMusicAndFinishActivity catches.
        player = new MusicManager(this);
        player.setSource(mAlarm.getId());
        player.playSound();

        // A 60000 ms countdown with unused 1000 ms ticks. After one minute it stops a
        // still-playing sound and closes the screen without calling extendSignal or
        // cancelExtendAlarm.
        countDownTimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                if (player.isPlaying()) {
                    player.stop();
                    finish();
                }
                countDownTimer.cancel();
            }

        }.start();

        // These run after extendValue is set, because tuningButtons writes that value into the
        // swipe label and the seek bar.
        setAutobrigness();
        setAutocancel();
        tuningButtons(newDesign, bigButtonDesign);
        startTimeChange();

    }

    /**
     * Turning off stops the sound first and then cancels any pending postponed signal for this
     * alarm. mAlarm stays set after finish(), so the second call still has it.
     */
    private void onCancelClick(View v) {
        stopMusicAndFinishActivity();
        mSignalManager.cancelExtendAlarm(mAlarm);
    }

    /**
     * Postponing schedules from the current time plus extendValue before the sound stops and the
     * screen closes.
     */
    private void onExtendClick(View v) {
        mSignalManager.extendSignal(new Date(), mAlarm, extendValue);
        stopMusicAndFinishActivity();
    }

    /**
     * A missing extra gives id 0. When no stored alarm has the id, the screen closes.
     */
    private void initAlarm(Context context) {
        // The time captured here is shown at once; startTimeChange keeps it current afterwards.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        idAlarm = getIntent().getLongExtra(ConstantStorage.APP_ALARM_ID, 0);
        mAlarm = SignalManager.getInstance(context).getAlarm(idAlarm);
        if (mAlarm == null) {
            finish();
            return;
        }

        try {
            // A repeating alarm is handed back to setAlarm, while a single alarm is cancelled,
            // marked off and saved. A NullPointerException from these calls is swallowed, so the
            // screen still shows.
            if (!mAlarm.isSingleAlarm()) {
                mSignalManager.setAlarm(mAlarm, true);
            } else {
                mSignalManager.cancelAlarm(mAlarm);
                mAlarm.setIsOn(false);
                mSignalManager.updateAlarm(mAlarm, false);
            }
        } catch (NullPointerException ne) {
        }

        timeBuilder = new StringBuilder();
        setTimeText(c);
        // A null or empty name hides the note view instead of leaving a blank line.
        if (mAlarm.getName() != null && !mAlarm.getName().equals("")) {
            mNoteTextView.setText(mAlarm.getName());
        } else {
            mNoteTextView.setVisibility(View.GONE);
        }


        // On API 23 and later the time flashes in 5-second cycles repeated 1000 times, far longer
        // than the 60-second ringing timer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            YoYo.with(Techniques.Flash)
                    .duration(5000)
                    .repeat(1000)
                    .playOn(mTimeTextView);
        }

    }

    /**
     * The big-button preference takes precedence over newDesign, and tuningButtons follows the
     * same order, so it only touches the views this method looked up. In big-button mode,
     * getBigButtonDisableAtTop chooses between two layouts.
     */
    private void initDesignButtons(boolean newDesign, boolean bigButtonDesign) {
        if (bigButtonDesign) {
            if (preferenceManager.getBigButtonDisableAtTop()) {
                setContentView(R.layout.wake_up_activity_big_cancel);
            } else {
                setContentView(R.layout.wake_up_activity_big_extend);
            }
            ImageView cancelButton = findViewById(R.id.cancel_alarm);
            cancelContainer = findViewById(R.id.container_alarm_cancel);
            ImageView continueButton = findViewById(R.id.continue_alarm);
            continueContainer = findViewById(R.id.container_alarm_continue);


        } else if (newDesign) {
            setContentView(R.layout.wake_up_activity);
            swipeOffAlarm = findViewById(R.id.swipe_btn_off_alarm);
            swipeExtendAlarm = findViewById(R.id.swipe_btn_extend_alarm);
            extendSeekBar = findViewById(R.id.seekbar_alarm_extended);
        } else {
            setContentView(R.layout.wake_up_activity_old_version);
            ImageView cancelButton = findViewById(R.id.cancel_alarm);
            ImageView continueButton = findViewById(R.id.continue_alarm);
            TextView cancelText = findViewById(R.id.cancel_alarm_text_view);
            TextView extendText = findViewById(R.id.extend_alarm_text_view);
            continueContainer = findViewById(R.id.container_alarm_continue);
            cancelContainer = findViewById(R.id.container_alarm_cancel);
        }

        // Binding must follow setContentView because the generated binding searches the window's
        // decor view for the four ids.
        ButterKnife.bind(this);
        String theme = AlarmPreferenceManager.getInstance(App.getContext()).getThemeName();
        // The custom picture theme loads the user's chosen image; every other theme loads its own
        // background through Picasso.
        if (theme.equals(ConstantStorage.MY_THEME_PICTURE)) {
            setCustomImageBackground();

        } else {
            Picasso.get().load(Utils.Theme.getBackgroundImage()).fit().centerCrop().into(mBackgroungImageView);
        }
        // Only the old layout has its button positions set in code.
        if (!newDesign && !bigButtonDesign) {
            initOldThemeGravityButtons();
        }

    }

    /**
     * With the default preference, continue goes at the top and cancel at the bottom; otherwise
     * the two swap. Both are centred horizontally, given a minimum width of 180 px and a 30 px
     * margin toward their edge.
     */
    private void initOldThemeGravityButtons(){
        boolean defaultVersion = preferenceManager.getButtonsDefault();
        RelativeLayout.LayoutParams continueParam = (RelativeLayout.LayoutParams) continueContainer.getLayoutParams();
        continueParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        continueContainer.setMinimumWidth(180);
        int bMargin = 30;
        if (defaultVersion) {
            continueParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // The opposite parent alignment is removed each time, because a RelativeLayout child
            // aligned to both top and bottom is stretched between them.
            continueParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            continueParam.setMargins(0, bMargin, 0, 0);
        } else {
            continueParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            continueParam.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            continueParam.setMargins(0, 0, 0, bMargin);
        }
        // Right alignment is dropped here and left alignment for cancel below, so
        // CENTER_HORIZONTAL is not overridden by a side rule.
        continueParam.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        RelativeLayout.LayoutParams cancelParam = (RelativeLayout.LayoutParams) cancelContainer.getLayoutParams();
        if (defaultVersion) {
            cancelParam.setMargins(0, 0, 0, bMargin);
            cancelParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            cancelParam.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            cancelParam.setMargins(0, bMargin, 0, 0);
            cancelParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            cancelParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        cancelContainer.setMinimumWidth(180);
        cancelParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cancelParam.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
    }

    // tuning button events and behaviour
    private void tuningButtons(boolean newDesign, boolean bigButtonDesign) {
        if (bigButtonDesign) {
            cancelContainer.setOnClickListener(v -> onCancelClick(v));
            continueContainer.setOnClickListener(v -> onExtendClick(v));
        } else if (newDesign) {
            swipeOffAlarm.setOnStateChangeListener((active) -> onSwipeOffChanged(active));
            swipeExtendAlarm.setOnStateChangeListener((active) -> onSwipeExtendChanged(active));

            // Example: an extendValue of 10 gives a label of "10" followed by the localized minute
            // word.
            String text = extendValue + " " + getString(R.string.minute);
            swipeExtendAlarm.setText(text);
            // The seek bar is capped at 30. A stored value of 45 shows as 30, but extendValue
            // stays 45 until the user moves the bar.
            extendSeekBar.setProgress(extendValue > 30 ? 30 : extendValue);
            extendSeekBar.setOnProgressChangedListener((progress) -> onExtendValueChanged(progress));
        } else {
            continueContainer.setOnClickListener(v -> onExtendOldClick(v));
            cancelContainer.setOnClickListener(v -> onCancelOldClick(v));
        }
    }

    private void onSwipeOffChanged(boolean active) {
        // Only the active state acts; a false state change does nothing.
        if (active) {
            stopMusicAndFinishActivity();
            mSignalManager.cancelExtendAlarm(mAlarm);
        }
    }

    private void onSwipeExtendChanged(boolean active) {
        if (active) {
            mSignalManager.extendSignal(new Date(), mAlarm, extendValue);
            stopMusicAndFinishActivity();
        }
    }

    private void onExtendValueChanged(int value) {
        // A seek-bar value of 0 is raised to 1, so a postpone is never zero minutes and the label
        // reads "1".
        if (value == 0) value = 1;
        Log.i("SeekBar", "Value is " + value);
        String text = value + " " + getString(R.string.minute);
        swipeExtendAlarm.setText(text);
        extendValue = value;
    }

    private void onExtendOldClick(View view) {
        mSignalManager.extendSignal(new Date(), mAlarm, extendValue);
        stopMusicAndFinishActivity();
    }

    private void onCancelOldClick(View view) {
        stopMusicAndFinishActivity();
        mSignalManager.cancelExtendAlarm(mAlarm);
    }

    private void setAutobrigness() {
        if (preferenceManager.getAutoBrightness()) {
            Window window = this.getWindow();
            int brightValue = preferenceManager.getAutoBrightnessValue();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The stored 0–255 value is scaled to the window's 0–1 brightness; for example, 128
            // gives about 0.50. It affects only this window.
            layoutParams.screenBrightness = brightValue / 255f;
            window.setAttributes(layoutParams);
        }

    }

    /**
     * When enabled, a background thread sleeps for the stored amount. A nonzero unit flag means
     * seconds and 0 means minutes, so a value of 30 waits either 30 seconds or 30 minutes. After
     * the wait it postpones or just stops, depending on the auto-repeat preference.
     */
    private void setAutocancel() {

        if (autoCancelOn) {
            Thread cancelAlarmThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    long value = preferenceManager.loadAutoCancelValue();

                    boolean secondsOrMinutes = preferenceManager.loadSecondsOrMinutesAutoCancel() != 0;
                    if (secondsOrMinutes) {
                        try {
                            TimeUnit.SECONDS.sleep(value);
                        } catch (InterruptedException interruptedException) {
                            // An interrupted sleep is only logged, and the code below still runs.
                            interruptedException.printStackTrace();
                        }
                    } else {
                        try {
                            TimeUnit.MINUTES.sleep(value);
                        } catch (InterruptedException interruptedException) {
                            interruptedException.printStackTrace();
                        }
                    }

                    // Skips the action when a dismiss path has already finished the activity
                    // during the wait.
                    if (!isFinishing()) {
                        // With auto-repeat on, the alarm is postponed by extendValue before the
                        // sound stops; otherwise it only stops.
                        if (preferenceManager.getAutoRepeatAlarm()) {
                            mSignalManager.extendSignal(new Date(), mAlarm, extendValue);
                            stopMusicAndFinishActivity();
                        } else {
                            stopMusicAndFinishActivity();
                        }
                    }
                }
            });
            cancelAlarmThread.start();
        }
    }

    private void setCustomImageBackground(){

        Uri myUri = Uri.parse(AlarmPreferenceManager.getInstance(App.getContext()).getMyThemePicture());
        String realPath = Utils.getRealPathFromURI(getApplicationContext(), myUri);

        if (realPath != null){
            File fileImage = new File(realPath);
            if (!fileImage.exists()){
                Picasso.get().load(Utils.Theme.getBackgroundImage()).fit().centerCrop().into(mBackgroungImageView);
            } else {
                Picasso.get().load("file://" + realPath).fit().centerCrop().into(mBackgroungImageView);
            }
        } else {
            Picasso.get().load(Utils.Theme.getBackgroundImage()).fit().centerCrop().into(mBackgroungImageView);
        }
    }


    /**
     * With ConstantStorage.ACTION_NONE no listener is registered and sensorManager stays null.
     * stopMusicAndFinishActivity relies on that null check.
     */
    private void setSensorListener() {
        if (!preferenceManager.getFlipPhoneAction().equals(ConstantStorage.ACTION_NONE)) {
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            // On a device without an accelerometer, sensor is null and nothing is registered, but
            // sensorManager is still set.
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    /**
     * Minutes below 10 get a leading zero; hours are not padded. Examples: 07:05 in 24-hour mode
     * shows "7:05"; in 12-hour mode 00:05 shows "12:05 AM", 12:30 shows "12:30 PM" and 13:40 shows
     * "1:40 PM". The AM/PM view is hidden in 24-hour mode.
     */
    private void setTimeText(Calendar c) {
        timeBuilder = new StringBuilder();
        int minutes = c.get(Calendar.MINUTE);
        int hour = c.get(Calendar.HOUR_OF_DAY);

        if (AlarmPreferenceManager.getInstance(this).loadIs24()) {
            timeBuilder.append(hour + ":");
            mAmPmTextView.setVisibility(View.GONE);
            if (minutes > 9) {
                timeBuilder.append(minutes);
            } else {
                timeBuilder.append("0" + minutes);
            }
        } else {
            if (hour < 12) {
                if (hour == 0 || hour == 12) {
                    hour = 12;
                }
                timeBuilder.append(hour + ":");
                if (minutes > 9) {
                    timeBuilder.append(minutes);
                } else {
                    timeBuilder.append("0" + minutes);
                }
                mAmPmTextView.setText("AM");
            } else {
                if (hour == 0 || hour == 12) {
                    timeBuilder.append(hour + ":");
                } else {
                    timeBuilder.append(hour - 12 + ":");
                }
                if (minutes > 9) {
                    timeBuilder.append(minutes);
                } else {
                    timeBuilder.append("0" + minutes);
                }
                mAmPmTextView.setText("PM");
            }
        }
        mTimeTextView.setText(timeBuilder);
    }

    /**
     * The Handler is created during onCreate on the main thread, so handleMessage and its view
     * updates run there. The worker thread posts one refresh at once and then one every 60
     * seconds, not aligned to minute boundaries. The loop ends once isFinishing is true when it
     * wakes.
     */
    private void startTimeChange() {
        try {
            // create the Handler for UI updates
            final Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    // update the time
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(System.currentTimeMillis());
                    setTimeText(c);
                }
            };

            thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        while (!isFinishing()) {
                            handler.sendEmptyMessage(0);
                            Thread.sleep(60000);
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    } catch (Exception e) {
                    }
                }
            });
            thread.start();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by every dismiss path. It unregisters the flip listener so it cannot fire again,
     * stops the sound and nulls the player so onDestroy skips it. It then releases the wake lock,
     * finishes the activity and calls ExitActivity.exitApplication. A null player from an early
     * exit causes a NullPointerException here, which is caught and logged.
     */
    private void stopMusicAndFinishActivity() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener, sensor);
        }
        try {
            player.stopSound();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        player = null;

        try {
            WakeLocker.release();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        try {
            finish();
            ExitActivity.exitApplication(getApplicationContext());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        // Removes every notification this app has posted, then releases the sensor, the player and
        // the 60-second timer. This way the timer's onFinish never runs after the activity is
        // destroyed.
        NotificationManagerCompat.from(this).cancelAll();
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener, sensor);
        }
        if (player != null) {
            player.stopSound();
            player = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Left empty so the back button cannot leave the ringing screen without a chosen action.
     */
    @Override
    public void onBackPressed() {
        //to not exit
    }

    /**
     * The volume-up and volume-down actions are read from preferences on each press and use the
     * same orders as the on-screen buttons. Returning true for every key consumes each key-down,
     * so the volume keys never change the volume here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                String volumeUpAction = preferenceManager.getButtonVolumeUpAction();
                switch (volumeUpAction) {
                    case ConstantStorage.ACTION_CONTINUE_ALARM:
                        SignalManager.getInstance(this).extendSignal(new Date(), mAlarm, extendValue);
                        stopMusicAndFinishActivity();
                        break;
                    case ConstantStorage.ACTION_OFF_ALARM:
                        stopMusicAndFinishActivity();
                        SignalManager.getInstance(App.getContext()).cancelExtendAlarm(mAlarm);
                        break;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                String volumeDownAction = preferenceManager.getButtonVolumeDownAction();
                switch (volumeDownAction) {
                    case ConstantStorage.ACTION_CONTINUE_ALARM:
                        SignalManager.getInstance(this).extendSignal(new Date(), mAlarm, extendValue);
                        stopMusicAndFinishActivity();
                        break;
                    case ConstantStorage.ACTION_OFF_ALARM:
                        stopMusicAndFinishActivity();
                        SignalManager.getInstance(App.getContext()).cancelExtendAlarm(mAlarm);
                        break;
                }
                break;
        }
        return true;
    }

}
