// Stand-in for the Facebook Audience Network SDK (the served 5.8.0 cannot load its ad code under a
// JVM and may then post an error report over the network): native ad callbacks.
package com.facebook.ads;

public interface NativeAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onMediaDownloaded(Ad ad);
}
