// Stand-in for the Facebook Audience Network SDK (the served 5.8.0 cannot load its ad code under a
// JVM and may then post an error report over the network): the error a load reports; with no
// ad service the only one is "no fill".
package com.facebook.ads;

/**
 * Unlike the real AdError, this one carries no error code or message.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
