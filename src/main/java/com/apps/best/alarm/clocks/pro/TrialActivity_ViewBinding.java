/*
 * Binds TrialActivity's layout views into its fields and sends clicks on the close area and both
 * purchase buttons to the activity's one onClick handler. The constructor finds and casts each
 * view under the given root and also keeps the three clickable views so that unbind can detach
 * their listeners. unbind may run only once; it then nulls every bound field and removes those
 * listeners.
 */
package com.apps.best.alarm.clocks.pro;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.apps.best.alarm.clocks.R;

import io.github.armcha.autolink.AutoLinkTextView;

public class TrialActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private TrialActivity target;

  /**
   * These view fields are kept only so unbind can remove their click listeners.
   */
  private View closeAreaView;

  private View getProButtonView;

  private View freeTrialButtonView;

  @UiThread
  public TrialActivity_ViewBinding(TrialActivity target) {
    // Uses the decor view as the root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrialActivity_ViewBinding(final TrialActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws with this description, naming both the field and the onClick method that
    // depend on it.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.closeArea, "field 'closeArea' and method 'onClick'");
    target.closeArea = butterknife.internal.Utils.castView(view, R.id.closeArea, "field 'closeArea'", LinearLayout.class);
    closeAreaView = view;
    // The debouncing listener passes one click from a rapid double tap to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // A wrong widget type in the layout fails on this cast, naming the field.
    target.tvPricePerWeek = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvPricePerWeek, "field 'tvPricePerWeek'", TextView.class);
    target.tvPrice = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvOldPrice = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvOldPrice, "field 'tvOldPrice'", TextView.class);
    target.tvAutomaticPay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvAutomaticPay, "field 'tvAutomaticPay'", AutoLinkTextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.getProButton, "field 'getProButton' and method 'onClick'");
    target.getProButton = butterknife.internal.Utils.castView(view, R.id.getProButton, "field 'getProButton'", FrameLayout.class);
    getProButtonView = view;
    // Both purchase buttons get the same forwarding listener; onClick tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.freeTrialButton, "field 'freeTrialButton' and method 'onClick'");
    target.freeTrialButton = butterknife.internal.Utils.castView(view, R.id.freeTrialButton, "field 'freeTrialButton'", Button.class);
    freeTrialButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.trialActivityLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.trialActivityLayout, "field 'trialActivityLayout'", LinearLayout.class);
    target.progressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrialActivity target = this.target;
    // Reading the target into a local before clearing the field lets the rest of the method use
    // it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeArea = null;
    target.tvPricePerWeek = null;
    target.tvPrice = null;
    target.tvOldPrice = null;
    target.tvAutomaticPay = null;
    target.getProButton = null;
    target.freeTrialButton = null;
    target.trialActivityLayout = null;
    target.progressBar = null;

    // Removing the listeners drops their references to the activity along with the stored views.
    closeAreaView.setOnClickListener(null);
    closeAreaView = null;
    getProButtonView.setOnClickListener(null);
    getProButtonView = null;
    freeTrialButtonView.setOnClickListener(null);
    freeTrialButtonView = null;
  }
}
