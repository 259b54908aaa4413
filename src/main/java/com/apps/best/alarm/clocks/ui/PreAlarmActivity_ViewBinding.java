/*
 * Fills PreAlarmActivity's two annotated TextView fields from a view tree and clears them on
 * unbind. The one-argument constructor uses the activity window's decor view as the root. Each
 * lookup fails if its id is missing or is not a TextView.
 */
package com.apps.best.alarm.clocks.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.apps.best.alarm.clocks.R;

public class PreAlarmActivity_ViewBinding implements Unbinder {
  private PreAlarmActivity target;

  @UiThread
  public PreAlarmActivity_ViewBinding(PreAlarmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreAlarmActivity_ViewBinding(PreAlarmActivity target, View source) {
    this.target = target;

    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_alarm_wakeup_activity, "field 'mTimeTextView'", TextView.class);
    target.mAmPmTextView = Utils.findRequiredViewAsType(source, R.id.am_pm_text_view_wake_up, "field 'mAmPmTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreAlarmActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeTextView = null;
    target.mAmPmTextView = null;
  }
}
