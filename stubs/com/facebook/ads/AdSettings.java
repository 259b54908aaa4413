// Stand-in for the Facebook Audience Network SDK (the served 5.8.0 cannot load its ad code under a
// JVM and may then post an error report over the network): test-device setting, unused
// as nothing loads.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
