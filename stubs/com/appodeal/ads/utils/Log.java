// Stand-in for the Appodeal SDK (not served by Maven Central): its event log, written to logcat.
package com.appodeal.ads.utils;

public class Log {
    public static void log(String key, String event, String... details) {
        android.util.Log.d("Appodeal", key + " " + event + (details.length > 0 ? " " + String.join(" ", details) : ""));
    }
}
