/*
 * Binds and clears ButtonsEditDialog's OK button and two radio buttons. The constructor resolves
 * each id in the source view, and unbind() nulls the fields, allowing only one call.
 */
package com.apps.best.alarm.clocks.ui.dialogs;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.apps.best.alarm.clocks.R;

public class ButtonsEditDialog_ViewBinding implements Unbinder {
  private ButtonsEditDialog target;

  @UiThread
  public ButtonsEditDialog_ViewBinding(ButtonsEditDialog target, View source) {
    this.target = target;

    // Throws if an id is absent from the source view or has the wrong type, naming the quoted
    // field in the error.
    target.mOkButton = Utils.findRequiredViewAsType(source, R.id.ok_disable_button, "field 'mOkButton'", Button.class);
    target.mBottomRB = Utils.findRequiredViewAsType(source, R.id.disable_bottom_rb, "field 'mBottomRB'", AppCompatRadioButton.class);
    target.mTopRB = Utils.findRequiredViewAsType(source, R.id.disable_top_rb, "field 'mTopRB'", AppCompatRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ButtonsEditDialog target = this.target;
    // A repeated unbind() fails here, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOkButton = null;
    target.mBottomRB = null;
    target.mTopRB = null;
  }
}
