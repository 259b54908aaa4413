// Stand-in for the Appodeal SDK (not served by Maven Central): a loaded native ad; the stand-in
// never loads one.
package com.appodeal.ads;

import android.content.Context;
import android.view.View;

public interface NativeAd {
    String getTitle();

    String getDescription();

    String getCallToAction();

    float getRating();

    String getAgeRestrictions();

    View getProviderView(Context context);
}
