// Stand-in for the Facebook Audience Network SDK (the served 5.8.0 cannot load its ad code under a
// JVM and may then post an error report over the network): an ad as the listeners see it.
package com.facebook.ads;

public interface Ad {
}
