/*
 * Holds one screen-waking wake lock in a static field, so the alarm screen can turn the display on
 * and a later release() can drop it.
 */
package com.apps.best.alarm.clocks.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

import com.apps.best.alarm.clocks.ui.WakeUpActivity;

public class WakeLocker {
    private static PowerManager.WakeLock wakeLock;

    @SuppressLint("InvalidWakeLockTag")
    public static void acquire(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, WakeUpActivity.TAG);

        // The 10-second timeout lets the lock go even if release() is never called; each acquire()
        // replaces the stored reference.
        wakeLock.acquire( 10000 );
    }

    public static void release() {
        if (wakeLock != null) wakeLock.release();
        wakeLock = null;
    }
}
