package com.apps.best.alarm.clocks.utils;

import com.apps.best.alarm.clocks.data.ConstantStorage;

/**
 * Links the app shows: its store page and its terms of use.
 */
public class AppUtils {
    /**
     * Both fields are read when the class loads and are not final, so any code can reassign them.
     */
    public static String appGooglePlayLink = ConstantStorage.URL_APP;
    public static String ourTermsSite = "http://alarmclock.example/TermsOfUse.php";
}
