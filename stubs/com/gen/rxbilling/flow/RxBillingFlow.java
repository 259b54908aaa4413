// Stand-in for the RxBilling library (not served by Maven Central): there is no store here. A buy
// starts a purchase screen for a result (none exists on a device, so it fails there); a result
// brings a purchase only when a test's own call to setNextPurchase gave one.
package com.gen.rxbilling.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.gen.rxbilling.connection.BillingServiceFactory;

import io.reactivex.Completable;
import io.reactivex.Maybe;

public class RxBillingFlow {
    public static final String ACTION_BUY = "com.gen.rxbilling.BUY";
    public static final String EXTRA_SKU = "sku";
    public static final int REQUEST_CODE = 1001;

    private static Purchase nextPurchase;

    public RxBillingFlow(Context context, BillingServiceFactory factory) {
    }

    /** For tests only: the purchase the next successful result brings; null means none. */
    public static void setNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    public Completable buyItem(SkuDetails skuDetails, Activity activity) {
        return Completable.fromAction(() -> activity.startActivityForResult(
                new Intent(ACTION_BUY).putExtra(EXTRA_SKU, skuDetails.getSku()), REQUEST_CODE));
    }

    /** Empty when the result is not this flow's; an error when cancelled or nothing was bought. */
    public Maybe<Purchase> handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return Maybe.empty();
        }
        Purchase purchase = nextPurchase;
        nextPurchase = null;
        if (resultCode != Activity.RESULT_OK || purchase == null) {
            return Maybe.error(new IllegalStateException("Purchase not made"));
        }
        return Maybe.just(purchase);
    }
}
