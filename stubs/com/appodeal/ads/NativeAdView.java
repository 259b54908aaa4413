// Stand-in for the Appodeal SDK (not served by Maven Central): the layout root of a native ad; the
// stand-in has no ad, so it registers nothing.
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(View view) {
    }

    public void setDescriptionView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setRatingView(View view) {
    }

    public void setProviderView(View view) {
    }

    public void setNativeMediaView(NativeMediaView view) {
    }

    public void setNativeIconView(NativeIconView view) {
    }

    public void registerView(NativeAd nativeAd) {
    }
}
