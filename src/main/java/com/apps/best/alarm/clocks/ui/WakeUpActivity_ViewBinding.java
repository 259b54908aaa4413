/*
 * Fills WakeUpActivity's four ButterKnife-bound fields by looking up their ids under a root view,
 * and clears them again on unbind. The one-argument constructor uses the window's decor view, so
 * it only works after a layout has been set, as initDesignButtons does before calling
 * ButterKnife.bind.
 */
package com.apps.best.alarm.clocks.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.apps.best.alarm.clocks.R;

public class WakeUpActivity_ViewBinding implements Unbinder {
  private WakeUpActivity target;

  @UiThread
  public WakeUpActivity_ViewBinding(WakeUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WakeUpActivity_ViewBinding(WakeUpActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or has another type, so each of the three wake-up
    // layouts must contain all four ids.
    target.mNoteTextView = Utils.findRequiredViewAsType(source, R.id.alarm_note_text_wake_up, "field 'mNoteTextView'", TextView.class);
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_alarm_wakeup_activity, "field 'mTimeTextView'", TextView.class);
    target.mAmPmTextView = Utils.findRequiredViewAsType(source, R.id.am_pm_text_view_wake_up, "field 'mAmPmTextView'", TextView.class);
    target.mBackgroungImageView = Utils.findRequiredViewAsType(source, R.id.container_background_image_view, "field 'mBackgroungImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WakeUpActivity target = this.target;
    // The target is nulled after the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoteTextView = null;
    target.mTimeTextView = null;
    target.mAmPmTextView = null;
    target.mBackgroungImageView = null;
  }
}
