// Stand-in for the RxBilling library (not served by Maven Central): there is no store here, so it
// has nothing to connect to or retry.
package com.gen.rxbilling.connection;

public class RepeatConnectionTransformer {
}
