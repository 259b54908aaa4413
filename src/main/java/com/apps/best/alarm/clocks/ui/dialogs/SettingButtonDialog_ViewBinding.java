/*
 * Connects SettingButtonDialog's three spinner fields and its OK text view to the views of the
 * inflated layout, and clears them again on unbind; ButterKnife.bind in the dialog creates it.
 */
package com.apps.best.alarm.clocks.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.apps.best.alarm.clocks.R;

public class SettingButtonDialog_ViewBinding implements Unbinder {
  private SettingButtonDialog target;

  @UiThread
  public SettingButtonDialog_ViewBinding(SettingButtonDialog target, View source) {
    this.target = target;

    // Throws if an id is absent or its view has another type; the quoted string names the field in
    // the message.
    target.mButtonVolumeUpNs = Utils.findRequiredViewAsType(source, R.id.button_volume_up_ns, "field 'mButtonVolumeUpNs'", AppCompatSpinner.class);
    target.mButtonVolumeDownNs = Utils.findRequiredViewAsType(source, R.id.button_volume_down_ns, "field 'mButtonVolumeDownNs'", AppCompatSpinner.class);
    target.mFlipPhoneNs = Utils.findRequiredViewAsType(source, R.id.flip_phone_ns, "field 'mFlipPhoneNs'", AppCompatSpinner.class);
    target.mOkTv = Utils.findRequiredViewAsType(source, R.id.ok_button, "field 'mOkTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingButtonDialog target = this.target;
    // Unbinding twice fails, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonVolumeUpNs = null;
    target.mButtonVolumeDownNs = null;
    target.mFlipPhoneNs = null;
    target.mOkTv = null;
  }
}
