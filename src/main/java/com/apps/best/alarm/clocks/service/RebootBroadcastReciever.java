/*
 * Re-arms stored alarms. On each broadcast it builds a new SignalManager, lists every Alarm from
 * its query, and calls setAlarm(alarm, true) for each one whose isOn flag is set; alarms that are
 * off are left alone. DateChangeBroadcastReceiver also sends broadcasts here.
 */
package com.apps.best.alarm.clocks.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.apps.best.alarm.clocks.manager.SignalManager;
import com.apps.best.alarm.clocks.model.Alarm;

import java.util.List;

public class RebootBroadcastReciever extends BroadcastReceiver {
    private SignalManager mSignalManager;

    public RebootBroadcastReciever() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.wtf("info.javaway.android.spacealarm.spacealarm.service.RebootBroadcastReciever", "start");
        // A fresh SignalManager is built per broadcast, not the getInstance singleton that the
        // cancel services use.
        mSignalManager = new SignalManager(context);
        List<Alarm> alarms = mSignalManager.getAlarmQuery().list();
        for (Alarm alarm : alarms) {
            if (alarm.getIsOn()) {
                Log.wtf("info.javaway.android.spacealarm.spacealarm.service.RebootBroadcastReciever", "сигнал установлен");
                mSignalManager.setAlarm(alarm, true);
            }
        }
    }

}
