/*
 * Shows the yearly trial subscription offer, loads its store price and starts the purchase when a
 * buy button is tapped. onCreate binds the views, builds a BillingPresenter wired to this activity
 * as its view, and asks for the single trial SKU. The presenter answers through the BillingView
 * callbacks: onGetSubscribeSku fills the price labels and the auto-pay text, onPaySuccess records
 * the trial purchase on the current user and closes, and onErrorBilling offers a way out. Purchase
 * results that come back through onActivityResult are passed on to the presenter.
 */
package com.apps.best.alarm.clocks.pro;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;
import com.apps.best.alarm.clocks.App;
import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.billing.BillingPresenter;
import com.apps.best.alarm.clocks.utils.AppUtils;
import com.gen.rxbilling.client.RxBillingImpl;
import com.gen.rxbilling.connection.BillingClientFactory;
import com.gen.rxbilling.connection.BillingServiceFactory;
import com.gen.rxbilling.connection.RepeatConnectionTransformer;
import com.gen.rxbilling.flow.RxBillingFlow;
import com.google.android.material.snackbar.Snackbar;

import io.github.armcha.autolink.AutoLinkItem;
import io.github.armcha.autolink.AutoLinkTextView;
import io.github.armcha.autolink.MODE_URL;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class TrialActivity extends AppCompatActivity implements BillingPresenter.BillingView {

  @BindView(R.id.tvPricePerWeek) protected TextView tvPricePerWeek;
  @BindView(R.id.tvPrice) protected TextView tvPrice;
  @BindView(R.id.tvOldPrice) protected TextView tvOldPrice;
  @BindView(R.id.closeArea) protected LinearLayout closeArea;
  @BindView(R.id.tvAutomaticPay) protected AutoLinkTextView tvAutomaticPay;
  @BindView(R.id.getProButton) protected FrameLayout getProButton;
  @BindView(R.id.freeTrialButton) protected Button freeTrialButton;
  @BindView(R.id.trialActivityLayout) protected LinearLayout trialActivityLayout;
  @BindView(R.id.progressBar) protected FrameLayout progressBar;

  /**
   * Stays null until onGetSubscribeSku finds the trial SKU; buy checks it, so taps made before
   * prices load do nothing.
   */
  private SkuDetails skuDetails;
  private BillingPresenter billingPresenter;
  private List<String> list;

  /**
   * Maps a URL found in the auto-pay text to the label shown in its place; the two URL strings
   * must match those built into Utils.getTrialAutoPayString, and any other URL gets the
   * cancellation label.
   */
  private String getLinkLabel(String url) {
    if (url.equalsIgnoreCase(AppUtils.ourTermsSite)) {
      return getString(R.string.terms_of_use);
    } else if (url.equalsIgnoreCase("http://alarmclock.example/PrivacyPolicy.php")) {
      return getString(R.string.privacy_policy);
    } else {
      return getString(R.string.cancel_pro);
    }
  }

  private void buy() {
    if(skuDetails!=null) {
      billingPresenter.buy(skuDetails, this);
    }
  }

  /**
   * Opens the tapped link's original URL rather than the label drawn in its place.
   */
  private Unit openLinkItem(AutoLinkItem autoLinkItem) {
    Intent intent = Utils.openSite(autoLinkItem.getOriginalText());
    startActivity(intent);
    return null;
  }

  /**
   * Styles URLs in the auto-pay text as underlined, in the view's normal text color, and shows
   * them under labels. It reads the price from price's current text, so it must run after that
   * label is set.
   */
  private void createLinkString(AutoLinkTextView autoLinkTextView, TextView price) {
    autoLinkTextView.addAutoLinkMode(MODE_URL.INSTANCE);
    autoLinkTextView.attachUrlProcessor(url -> {
      return getLinkLabel(url);
    });
    autoLinkTextView.addSpan(MODE_URL.INSTANCE, new StyleSpan(Typeface.NORMAL), new UnderlineSpan());
    autoLinkTextView.setUrlModeColor(autoLinkTextView.getCurrentTextColor());

    autoLinkTextView.setText(Utils.getTrialAutoPayString(price.getText().toString()));
    autoLinkTextView.onAutoLinkClick(item -> {
      return openLinkItem(item);
    });
  }

  private void finishOnSnackbarAction(View view) {
    finish();
  }

  private void init() {
    List<String> subscribe = new ArrayList<String>();
    subscribe.add("subscribe_year_trial");
    billingPresenter.loadSubscribeSku(subscribe);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    billingPresenter.handleBillingResult(requestCode, resultCode, data);

  }

  /**
   * Both the free-trial button and the get-pro button start the same purchase of the one loaded
   * SKU.
   */
  @OnClick({R.id.closeArea, R.id.getProButton, R.id.freeTrialButton})
  protected void onClick(View view) {
    switch(view.getId()) {
      case R.id.freeTrialButton:
      case R.id.getProButton:
        buy();
        break;
      case R.id.closeArea:
        finish();
        break;
    }
  }

  /**
   * Back presses are ignored, so the screen closes only through the close area, the error
   * snackbar's action or a successful purchase.
   */
  @Override
  public void onBackPressed() {

  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // FLAG_FULLSCREEN hides the status bar on this screen.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_trial);
    // Binding must come after setContentView, because the lookups search the window's decor view
    // and the fields used below are set here.
    ButterKnife.bind(this);
    progressBar.setVisibility(View.VISIBLE);

    billingPresenter = new BillingPresenter(
      this,
      new RxBillingImpl(new BillingClientFactory(
        getApplicationContext(),
        new RepeatConnectionTransformer()
      )),
      new RxBillingFlow(
        getApplicationContext(),
        new BillingServiceFactory(this, new RepeatConnectionTransformer())
      )
    );
    // The presenter is built and its onCreate is called before init, because init immediately asks
    // it for SKU details.
    billingPresenter.onCreate();

    init();

    list = new ArrayList<>();
    list.add("Privacy Policy");
    list.add("Terms and Conditions");
    list.add("Cancel");
  }

  @Override
  protected void onDestroy() {
    billingPresenter.onDestroy();
    super.onDestroy();
  }

  @Override
  public void onBuyLoadSuccess() {}

  @Override
  public void onPayFailed(String id) {
  }

  @Override
  public void onErrorBilling(Throwable throwable) {
    Snackbar.make(
            trialActivityLayout,
            getString(R.string.error_internet),
            Snackbar.LENGTH_INDEFINITE
    )
            .setActionTextColor(getResources().getColor(android.R.color.white))
            .setAction(R.string.back, view -> finishOnSnackbarAction(view))
            .show();
  }

  @Override
  public void onGetPurchaseSku(List<SkuDetails> skuDetails) {

  }

  @Override
  public void onGetSubscribeSku(List<SkuDetails> skuDetails) {
    progressBar.setVisibility(View.GONE);
    for(SkuDetails sku : skuDetails) {
      if( sku.getSku().equalsIgnoreCase("subscribe_year_trial")) {
        this.skuDetails = sku;
        // price is given in micro-units of the currency
        double tempValue = (sku.getPriceAmountMicros()*1.0f)/Math.pow(10, 6);
        Float valuePrice = Float.valueOf((float)tempValue);
        // The %.2f format uses the default locale, so the decimal separator follows the device's
        // settings.
        tvPrice.setText(String.format(
                "%.2f %s%s",
                valuePrice,
                this.skuDetails.getPriceCurrencyCode().toUpperCase(),
                getString(R.string.slash_year)
        ));
        // The weekly figure divides the yearly price by 52; for example 29.99 / 52 shows as 0.58.
        tvPricePerWeek.setText(String.format(
                "%.2f %s%s",
                valuePrice / 52,
                this.skuDetails.getPriceCurrencyCode().toUpperCase(),
                getString(R.string.slash_week)
        ));
        // The struck-through "old" price is the current price divided by 0.75; for example 29.99 *
        // 100 / 75 = 39.9867, shown as 39.99.
        String priceOld = String.format("%.2f %s%s",
                valuePrice * 100/ 75,
                this.skuDetails.getPriceCurrencyCode().toUpperCase(),
                getString(R.string.slash_year)
        );
        this.tvOldPrice.setText(priceOld);
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Called last, after tvPrice has its formatted text, because the auto-pay sentence copies
        // that text.
        createLinkString(tvAutomaticPay, tvPrice);
      }
    }
  }

  @Override
  public void onPaySuccess(String id) {
    if("subscribe_year_trial".contains(id)) {
      App.getCurrentUser().setSuperTrialBuy(true);
    }
    // The user is saved and the screen closed after every reported success, whether or not the
    // trial flag was set.
    App.getCurrentUser().save();
    finish();
  }
}
