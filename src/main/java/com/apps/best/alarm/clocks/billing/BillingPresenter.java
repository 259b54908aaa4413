/*
 * Connects a BillingView to the rx billing client and billing flow. onCreate must run before any
 * other call, because it creates the CompositeDisposable that every request adds its subscription
 * to. The call before onCreate would throw a NullPointerException. onDestroy disposes of all those
 * subscriptions at once. buy records the SKU being bought, and handleBillingResult later reports
 * that SKU when a purchase fails.
 */
package com.apps.best.alarm.clocks.billing;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.gen.rxbilling.client.RxBillingImpl;
import com.gen.rxbilling.flow.RxBillingFlow;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

public class BillingPresenter {

    public interface BillingView {
        void onBuyLoadSuccess();

        void onPayFailed(String id);

        void onErrorBilling(Throwable throwable);

        void onGetPurchaseSku(List<SkuDetails> skuDetails);

        void onGetSubscribeSku(List<SkuDetails> skuDetails);

        void onPaySuccess(String id);
    }

    private final BillingView view;
    private final RxBillingImpl rxBilling;
    private final RxBillingFlow rxBillingFlow;
    private CompositeDisposable disposables;
    /**
     * Set only in buy and read by the failure paths in buy and handleBillingResult, so a result
     * handled with no earlier buy reports null.
     */
    private String buyingSku;

    public BillingPresenter(BillingView view, RxBillingImpl rxBilling, RxBillingFlow rxBillingFlow) {
        this.view = view;
        this.rxBilling = rxBilling;
        this.rxBillingFlow = rxBillingFlow;
    }

    public void onCreate() {
        disposables = new CompositeDisposable();
    }

    public void onDestroy() {
        disposables.dispose();
    }

    public void loadSubscribeSku(List<String> ids) {
        // Sends the fetched details or the error to the view; only subscription SKUs are asked for
        // here.
        disposables.add(rxBilling.getSubscriptionSkuDetails(ids)
                .subscribe(view::onGetSubscribeSku, view::onErrorBilling));
    }

    public void buy(SkuDetails skuDetails, Activity activity) {
        buyingSku = skuDetails.getSku();
        // Success here only means the purchase screen was launched; the outcome arrives later
        // through handleBillingResult.
        disposables.add(rxBillingFlow.buyItem(skuDetails, activity)
                .subscribe(view::onBuyLoadSuccess, throwable -> view.onPayFailed(buyingSku)));
    }

    public void handleBillingResult(int requestCode, int resultCode, Intent data) {
        disposables.add(rxBillingFlow.handleActivityResult(requestCode, resultCode, data)
                .subscribe(purchase -> {
                    // Any state other than PURCHASED, such as pending, counts as a failure for the
                    // SKU saved in buy.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // Reports the first SKU of the purchase, not buyingSku.
                        view.onPaySuccess(purchase.getSkus().get(0));
                    } else {
                        view.onPayFailed(buyingSku);
                    }
                }, throwable -> view.onPayFailed(buyingSku)));
    }
}
