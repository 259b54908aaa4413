package com.apps.best.alarm.clocks.ui;

/**
 * Told by App.notifyUpdateInterfaceListeners() to refresh what it shows.
 */
public interface UpdateInterfaceListener {
    void updateInterface();
}
