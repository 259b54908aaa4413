/*
 * Binds ChoosePreAlarmDialog's seven view fields from its inflated layout and clears them on
 * unbind. Each lookup goes through findRequiredViewAsType, which fails with the quoted field name
 * when an id is missing or has the wrong type. The stored target guards against a second unbind.
 */
package com.apps.best.alarm.clocks.ui.dialogs;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.apps.best.alarm.clocks.R;

public class ChoosePreAlarmDialog_ViewBinding implements Unbinder {
  private ChoosePreAlarmDialog target;

  @UiThread
  public ChoosePreAlarmDialog_ViewBinding(ChoosePreAlarmDialog target, View source) {
    // Storing the target lets unbind() reach the same dialog instance later, and also records
    // whether it has already run.
    this.target = target;

    target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.choose_melody_button_cancel, "field 'mCancelButton'", TextView.class);
    target.mOkButton = Utils.findRequiredViewAsType(source, R.id.choose_melody_button_ok, "field 'mOkButton'", TextView.class);
    // The radio group is bound as well as its four buttons, while the dialog attaches click
    // listeners to the buttons one by one.
    target.mChoiceMelodyRadioGroup = Utils.findRequiredViewAsType(source, R.id.choice_melody_rg, "field 'mChoiceMelodyRadioGroup'", RadioGroup.class);
    target.ringtone1 = Utils.findRequiredViewAsType(source, R.id.ringtone1, "field 'ringtone1'", AppCompatRadioButton.class);
    target.ringtone2 = Utils.findRequiredViewAsType(source, R.id.ringtone2, "field 'ringtone2'", AppCompatRadioButton.class);
    target.ringtone3 = Utils.findRequiredViewAsType(source, R.id.ringtone3, "field 'ringtone3'", AppCompatRadioButton.class);
    target.mCustomMelodyRB = Utils.findRequiredViewAsType(source, R.id.my_melody_rb, "field 'mCustomMelodyRB'", AppCompatRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoosePreAlarmDialog target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set by the constructor is nulled here, so the dialog no longer holds views from
    // the released layout.
    target.mCancelButton = null;
    target.mOkButton = null;
    target.mChoiceMelodyRadioGroup = null;
    target.ringtone1 = null;
    target.ringtone2 = null;
    target.ringtone3 = null;
    target.mCustomMelodyRB = null;
  }
}
