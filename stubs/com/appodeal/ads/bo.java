// Stand-in for the Appodeal SDK (not served by Maven Central): bo.a(context, name).b() gives the
// SharedPreferences of that name.
package com.appodeal.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class bo {
    private final SharedPreferences preferences;

    private bo(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static bo a(Context context, String name) {
        return new bo(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public SharedPreferences b() {
        return preferences;
    }
}
