// Stand-in for the Facebook Audience Network SDK (the served 5.8.0 cannot load its ad code under a
// JVM and may then post an error report over the network): the layout root of a native ad.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
