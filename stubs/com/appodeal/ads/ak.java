// Stand-in for the Appodeal SDK (not served by Maven Central): the state strings ExceptionsStore
// compares; a is the default state.
package com.appodeal.ads;

public class ak {
    public static final String a = "default";
    public static final String c = "active";
}
