// Stand-in for the RxBilling library (not served by Maven Central): there is no store here, so a
// product query fails; only a test's own call to setProducts gives it products.
package com.gen.rxbilling.client;

import com.android.billingclient.api.SkuDetails;
import com.gen.rxbilling.connection.BillingClientFactory;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

public class RxBillingImpl {
    private static List<SkuDetails> products;

    public RxBillingImpl(BillingClientFactory factory) {
    }

    /** For tests only: the products the queries return; null means no store. */
    public static void setProducts(List<SkuDetails> testProducts) {
        products = testProducts;
    }

    public Single<List<SkuDetails>> getSubscriptionSkuDetails(List<String> ids) {
        if (products == null) {
            return Single.error(new IllegalStateException("No billing store"));
        }
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails sku : products) {
            if (ids.contains(sku.getSku())) {
                found.add(sku);
            }
        }
        return Single.just(found);
    }
}
