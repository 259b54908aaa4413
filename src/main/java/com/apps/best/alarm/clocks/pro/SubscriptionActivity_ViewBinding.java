/*
 * Binds SubscriptionActivity's layout views into its fields and sends clicks on the three offer
 * cards and the close area to the activity's one onClick handler. The constructor looks up each
 * view under the given root, casts it to the field's declared type and stores it. It also keeps
 * the four clickable views here so that unbind can detach their listeners later. unbind may run
 * only once; afterwards the activity's bound fields are null and none of these views forwards
 * clicks.
 */
package com.apps.best.alarm.clocks.pro;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.apps.best.alarm.clocks.R;

import io.github.armcha.autolink.AutoLinkTextView;

public class SubscriptionActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as cleared, so a second unbind
   * throws.
   */
  private SubscriptionActivity target;

  /**
   * These four view fields are kept only so unbind can remove each click listener; the same
   * objects also sit in the activity's card and close-area fields.
   */
  private View weekOfferView;

  private View monthOfferView;

  private View yearOfferView;

  private View closeAreaView;

  @UiThread
  public SubscriptionActivity_ViewBinding(SubscriptionActivity target) {
    // Uses the window's decor view as the search root, so the activity must have set its content
    // view first or every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubscriptionActivity_ViewBinding(final SubscriptionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent, so a layout that lacks
    // any bound id fails here at construction instead of leaving a null field.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.weekOfferCardView, "field 'weekOfferCardView' and method 'onClick'");
    target.weekOfferCardView = butterknife.internal.Utils.castView(view, R.id.weekOfferCardView, "field 'weekOfferCardView'", CardView.class);
    weekOfferView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap on a card reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The month and year cards repeat the week card's steps; all three share onClick, which must
    // tell them apart by view id.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.monthOfferCardView, "field 'monthOfferCardView' and method 'onClick'");
    target.monthOfferCardView = butterknife.internal.Utils.castView(view, R.id.monthOfferCardView, "field 'monthOfferCardView'", CardView.class);
    monthOfferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.yearOfferCardView, "field 'yearOfferCardView' and method 'onClick'");
    target.yearOfferCardView = butterknife.internal.Utils.castView(view, R.id.yearOfferCardView, "field 'yearOfferCardView'", CardView.class);
    yearOfferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The close area is a LinearLayout, not a card, and it is also clickable, so it goes through
    // the same lookup, cast and listener sequence.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.closeArea, "field 'closeArea' and method 'onClick'");
    target.closeArea = butterknife.internal.Utils.castView(view, R.id.closeArea, "field 'closeArea'", LinearLayout.class);
    closeAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without click handling are found and cast in one call; a layout widget of the wrong
    // type fails here with an error naming the field.
    target.tvStart = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
    target.tvBasicPerWeek = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvBasicPerWeek, "field 'tvBasicPerWeek'", TextView.class);
    target.tvBasic = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvBasic, "field 'tvBasic'", TextView.class);
    target.tvPremiumPerWeek = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvPremiumPerWeek, "field 'tvPremiumPerWeek'", TextView.class);
    target.tvPremium = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvPremium, "field 'tvPremium'", TextView.class);
    target.progressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", FrameLayout.class);
    target.subActivityLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.subActivityLayout, "field 'subActivityLayout'", LinearLayout.class);
    target.tvAutomaticPay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvAutomaticPay, "field 'tvAutomaticPay'", AutoLinkTextView.class);
    target.startDisclaimerTxtView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.startDisclaimerTxtView, "field 'startDisclaimerTxtView'", TextView.class);
    target.basicDisclaimerTxtView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.basicDisclaimerTxtView, "field 'basicDisclaimerTxtView'", TextView.class);
    target.superDisclaimerTxtView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.superDisclaimerTxtView, "field 'superDisclaimerTxtView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionActivity target = this.target;
    // Reading the target into a local before clearing the field lets the rest of the method use it
    // after this binder is marked cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree, so those views can be
    // collected even if the activity object lives on.
    target.weekOfferCardView = null;
    target.monthOfferCardView = null;
    target.yearOfferCardView = null;
    target.closeArea = null;
    target.tvStart = null;
    target.tvBasicPerWeek = null;
    target.tvBasic = null;
    target.tvPremiumPerWeek = null;
    target.tvPremium = null;
    target.progressBar = null;
    target.subActivityLayout = null;
    target.tvAutomaticPay = null;
    target.startDisclaimerTxtView = null;
    target.basicDisclaimerTxtView = null;
    target.superDisclaimerTxtView = null;

    // Detaching each listener removes the anonymous classes' references to the activity before the
    // stored views are dropped.
    weekOfferView.setOnClickListener(null);
    weekOfferView = null;
    monthOfferView.setOnClickListener(null);
    monthOfferView = null;
    yearOfferView.setOnClickListener(null);
    yearOfferView = null;
    closeAreaView.setOnClickListener(null);
    closeAreaView = null;
  }
}
