package com.apps.best.alarm.clocks.pro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;
import com.apps.best.alarm.clocks.App;
import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.billing.BillingPresenter;
import com.gen.rxbilling.client.RxBillingImpl;
import com.gen.rxbilling.connection.BillingClientFactory;
import com.gen.rxbilling.connection.BillingServiceFactory;
import com.gen.rxbilling.connection.RepeatConnectionTransformer;
import com.gen.rxbilling.flow.RxBillingFlow;
import com.google.android.material.snackbar.Snackbar;

import io.github.armcha.autolink.AutoLinkTextView;
import io.github.armcha.autolink.MODE_URL;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

public class SubscriptionActivity extends AppCompatActivity implements BillingPresenter.BillingView {
    private static final String SUBSCRIBE_WEEK = "subscribe_week";
    private static final String SUBSCRIBE_MONTH = "subscribe_month";
    private static final String SUBSCRIBE_YEAR = "subscribe_year";

    @BindView(R.id.weekOfferCardView) protected CardView weekOfferCardView;
    @BindView(R.id.monthOfferCardView) protected CardView monthOfferCardView;
    @BindView(R.id.yearOfferCardView) protected CardView yearOfferCardView;
    @BindView(R.id.closeArea) protected LinearLayout closeArea;
    @BindView(R.id.tvStart) protected TextView tvStart;
    @BindView(R.id.tvBasicPerWeek) protected TextView tvBasicPerWeek;
    @BindView(R.id.tvBasic) protected TextView tvBasic;
    @BindView(R.id.tvPremiumPerWeek) protected TextView tvPremiumPerWeek;
    @BindView(R.id.tvPremium) protected TextView tvPremium;
    @BindView(R.id.progressBar) protected FrameLayout progressBar;
    @BindView(R.id.subActivityLayout) protected LinearLayout subActivityLayout;
    @BindView(R.id.tvAutomaticPay) protected AutoLinkTextView tvAutomaticPay;
    @BindView(R.id.startDisclaimerTxtView) protected TextView startDisclaimerTxtView;
    @BindView(R.id.basicDisclaimerTxtView) protected TextView basicDisclaimerTxtView;
    @BindView(R.id.superDisclaimerTxtView) protected TextView superDisclaimerTxtView;

    private SkuDetails weekSku;
    private SkuDetails monthSku;
    private SkuDetails yearSku;
    private BillingPresenter billingPresenter;

    private String getPrice(SkuDetails sku, double factor, int slash) {
        // price is given in micro-units of the currency
        return String.format(
                "%.2f %s%s",
                sku.getPriceAmountMicros() * factor / Math.pow(10, 6),
                sku.getPriceCurrencyCode().toUpperCase(),
                getString(slash)
        );
    }

    private void buy(SkuDetails skuDetails) {
        if (skuDetails != null) {
            billingPresenter.buy(skuDetails, this);
        }
    }

    private void createLinkString() {
        tvAutomaticPay.addAutoLinkMode(MODE_URL.INSTANCE);
        tvAutomaticPay.attachUrlProcessor(url -> getString(R.string.cancel_pro));
        tvAutomaticPay.setText(Utils.getPurchaseAutoPayString());
        tvAutomaticPay.onAutoLinkClick(autoLinkItem -> {
            startActivity(Utils.openSite(autoLinkItem.getOriginalText()));
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        billingPresenter.handleBillingResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.weekOfferCardView, R.id.monthOfferCardView, R.id.yearOfferCardView, R.id.closeArea})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.weekOfferCardView:
                buy(weekSku);
                break;
            case R.id.monthOfferCardView:
                buy(monthSku);
                break;
            case R.id.yearOfferCardView:
                buy(yearSku);
                break;
            case R.id.closeArea:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        ButterKnife.bind(this);
        progressBar.setVisibility(View.VISIBLE);
        createLinkString();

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
        billingPresenter.onCreate();
        billingPresenter.loadSubscribeSku(Arrays.asList(SUBSCRIBE_WEEK, SUBSCRIBE_MONTH, SUBSCRIBE_YEAR));
    }

    @Override
    protected void onDestroy() {
        billingPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBuyLoadSuccess() {}

    @Override
    public void onPayFailed(String id) {}

    @Override
    public void onErrorBilling(Throwable throwable) {
        Snackbar.make(subActivityLayout, getString(R.string.error_internet), Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(getResources().getColor(android.R.color.white))
                .setAction(R.string.back, view -> finish())
                .show();
    }

    @Override
    public void onGetPurchaseSku(List<SkuDetails> skuDetails) {}

    @Override
    public void onGetSubscribeSku(List<SkuDetails> skuDetails) {
        progressBar.setVisibility(View.GONE);
        for (SkuDetails sku : skuDetails) {
            switch (sku.getSku()) {
                case SUBSCRIBE_WEEK:
                    weekSku = sku;
                    tvStart.setText(getPrice(sku, 1, R.string.slash_week));
                    break;
                case SUBSCRIBE_MONTH:
                    monthSku = sku;
                    tvBasic.setText(getPrice(sku, 1, R.string.slash_month));
                    tvBasicPerWeek.setText(getPrice(sku, 12.0 / 52, R.string.slash_week));
                    break;
                case SUBSCRIBE_YEAR:
                    yearSku = sku;
                    tvPremium.setText(getPrice(sku, 1, R.string.slash_year));
                    tvPremiumPerWeek.setText(getPrice(sku, 1.0 / 52, R.string.slash_week));
                    break;
            }
        }
    }

    @Override
    public void onPaySuccess(String id) {
        App.getCurrentUser().setSuperTrialBuy(true);
        App.getCurrentUser().save();
        finish();
    }
}
