// Stand-in for the RxBilling library (not served by Maven Central): there is no store here, so the
// factory makes no billing service.
package com.gen.rxbilling.connection;

import android.content.Context;

public class BillingServiceFactory {
    public BillingServiceFactory(Context context, RepeatConnectionTransformer transformer) {
    }
}
