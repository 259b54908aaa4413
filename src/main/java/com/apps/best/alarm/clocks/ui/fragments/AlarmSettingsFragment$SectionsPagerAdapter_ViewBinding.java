/*
 * Copies eleven views out of an inflated alarm settings page into the matching fields of a
 * SectionsPagerAdapter, and later clears them again. The constructor must receive the page's root
 * view after inflation. The fields hold views only between the constructor and the single allowed
 * call to unbind.
 */
package com.apps.best.alarm.clocks.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.apps.best.alarm.clocks.R;

public class AlarmSettingsFragment$SectionsPagerAdapter_ViewBinding implements Unbinder {
  /**
   * The adapter whose fields are filled; it is set to null by unbind, which is how a second unbind
   * is detected.
   */
  private AlarmSettingsFragment.SectionsPagerAdapter target;

  /**
   * Each lookup throws if its id is not found under source or the view has a different type, so
   * binding either fills all eleven fields or fails.
   */
  @UiThread
  public AlarmSettingsFragment$SectionsPagerAdapter_ViewBinding(AlarmSettingsFragment.SectionsPagerAdapter target,
      View source) {
    this.target = target;

    target.mMelodyAlarmLL = Utils.findRequiredViewAsType(source, R.id.container_melody_choise, "field 'mMelodyAlarmLL'", LinearLayout.class);
    target.mMelodyPreAlarmLL = Utils.findRequiredViewAsType(source, R.id.container_prealarm_music_choise, "field 'mMelodyPreAlarmLL'", LinearLayout.class);
    target.mPreAlarmCheckbox = Utils.findRequiredViewAsType(source, R.id.pre_alarm_checkbox, "field 'mPreAlarmCheckbox'", SwitchCompat.class);
    target.mVibrationCheckBox = Utils.findRequiredViewAsType(source, R.id.vibration_checkbox, "field 'mVibrationCheckBox'", SwitchCompat.class);
    target.mSmoothVolumeUpCheckBox = Utils.findRequiredViewAsType(source, R.id.smooth_up_checkbox, "field 'mSmoothVolumeUpCheckBox'", SwitchCompat.class);
    target.mVolumeAlarmSeekBar = Utils.findRequiredViewAsType(source, R.id.volume_alarm_seek_bar, "field 'mVolumeAlarmSeekBar'", SeekBar.class);
    target.mVolumePreAlarmSeekBar = Utils.findRequiredViewAsType(source, R.id.volume_prealarm_seek_bar, "field 'mVolumePreAlarmSeekBar'", SeekBar.class);
    target.mSetAsideTextViewValue = Utils.findRequiredViewAsType(source, R.id.aside_textview_value, "field 'mSetAsideTextViewValue'", TextView.class);
    target.mCustomBeforeSignalDigit = Utils.findRequiredViewAsType(source, R.id.before_textview_value, "field 'mCustomBeforeSignalDigit'", TextView.class);
    target.mDurationPreAlarmSpinner = Utils.findRequiredViewAsType(source, R.id.duration_pre_alarm_spinner, "field 'mDurationPreAlarmSpinner'", AppCompatSpinner.class);
    target.mSmoothVolumeUpSpinner = Utils.findRequiredViewAsType(source, R.id.smooth_volume_up_spinner, "field 'mSmoothVolumeUpSpinner'", AppCompatSpinner.class);
  }

  /**
   * Clears the same eleven fields that the constructor filled, so the adapter stops holding views
   * from a page that has been torn down.
   */
  @Override
  @CallSuper
  public void unbind() {
    AlarmSettingsFragment.SectionsPagerAdapter target = this.target;
    // Unbind may run only once per binding; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means that even a partly finished unbind counts as
    // done.
    this.target = null;

    target.mMelodyAlarmLL = null;
    target.mMelodyPreAlarmLL = null;
    target.mPreAlarmCheckbox = null;
    target.mVibrationCheckBox = null;
    target.mSmoothVolumeUpCheckBox = null;
    target.mVolumeAlarmSeekBar = null;
    target.mVolumePreAlarmSeekBar = null;
    target.mSetAsideTextViewValue = null;
    target.mCustomBeforeSignalDigit = null;
    target.mDurationPreAlarmSpinner = null;
    target.mSmoothVolumeUpSpinner = null;
  }
}
