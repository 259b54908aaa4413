/*
 * Connects DayChooseDialog's checkbox and button fields to the views of its inflated layout, and
 * disconnects them again. ButterKnife.bind(this, view) in the dialog creates it with the dialog
 * and the inflated root, and unbind clears the fields.
 */
package com.apps.best.alarm.clocks.ui.dialogs;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.apps.best.alarm.clocks.R;

public class DayChooseDialog_ViewBinding implements Unbinder {
  private DayChooseDialog target;

  @UiThread
  public DayChooseDialog_ViewBinding(DayChooseDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or its view has another type; the quoted
    // string names the field in that error.
    target.mondayCb = Utils.findRequiredViewAsType(source, R.id.monday_cb, "field 'mondayCb'", AppCompatCheckBox.class);
    target.tuesdayCb = Utils.findRequiredViewAsType(source, R.id.tuesday_cb, "field 'tuesdayCb'", AppCompatCheckBox.class);
    target.wednesdayCb = Utils.findRequiredViewAsType(source, R.id.wednesday_cb, "field 'wednesdayCb'", AppCompatCheckBox.class);
    target.thursdayCb = Utils.findRequiredViewAsType(source, R.id.thursday_cb, "field 'thursdayCb'", AppCompatCheckBox.class);
    target.fridayCb = Utils.findRequiredViewAsType(source, R.id.friday_cb, "field 'fridayCb'", AppCompatCheckBox.class);
    target.saturdayCb = Utils.findRequiredViewAsType(source, R.id.saturday_cb, "field 'saturdayCb'", AppCompatCheckBox.class);
    target.sundayCb = Utils.findRequiredViewAsType(source, R.id.sunday_cb, "field 'sundayCb'", AppCompatCheckBox.class);
    target.singleCb = Utils.findRequiredViewAsType(source, R.id.single_cb, "field 'singleCb'", AppCompatCheckBox.class);
    target.okButton = Utils.findRequiredViewAsType(source, R.id.ok_button, "field 'okButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayChooseDialog target = this.target;
    // A second unbind fails because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the views; any later use of them in the dialog would hit null.
    target.mondayCb = null;
    target.tuesdayCb = null;
    target.wednesdayCb = null;
    target.thursdayCb = null;
    target.fridayCb = null;
    target.saturdayCb = null;
    target.sundayCb = null;
    target.singleCb = null;
    target.okButton = null;
  }
}
