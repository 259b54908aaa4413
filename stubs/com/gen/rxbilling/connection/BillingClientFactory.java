// Stand-in for the RxBilling library (not served by Maven Central): there is no store here, so the
// factory makes no billing client.
package com.gen.rxbilling.connection;

import android.content.Context;

public class BillingClientFactory {
    public BillingClientFactory(Context context, RepeatConnectionTransformer transformer) {
    }
}
