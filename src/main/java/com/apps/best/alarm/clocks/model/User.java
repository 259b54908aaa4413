/*
 * Keeps three user flags in memory and copies them to and from the app-wide preferences file that
 * AlarmPreferenceManager also uses. The fields hold their Java defaults until load runs. A setter
 * changes only memory, and the change is stored only when save runs.
 */
package com.apps.best.alarm.clocks.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.apps.best.alarm.clocks.App;
import com.apps.best.alarm.clocks.data.ConstantStorage;

/**
 * The app's user: ad consent and pro state, kept in the app's SharedPreferences.
 */
public class User {

    /**
     * The "user_" prefix keeps these keys apart from the other settings in the shared file.
     */
    private static final String KEY_PERSONAL_AD = "user_personal_ad";
    private static final String KEY_FREE_PRO_FOR_REWARD = "user_free_pro_for_reward";
    private static final String KEY_SUPER_TRIAL_BUY = "user_super_trial_buy";

    private boolean personalAd;
    /** Time in ms of the last rewarded video that granted free pro; 0 when none. */
    private long freeProForReward;
    private boolean superTrialBuy;

    private SharedPreferences getPreferences() {
        return App.getContext().getSharedPreferences(ConstantStorage.APP_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Must be called before the getters; otherwise personalAd reads as false even when true is
     * stored.
     */
    public void load() {
        SharedPreferences preferences = getPreferences();
        personalAd = preferences.getBoolean(KEY_PERSONAL_AD, false);
        freeProForReward = preferences.getLong(KEY_FREE_PRO_FOR_REWARD, 0);
        superTrialBuy = preferences.getBoolean(KEY_SUPER_TRIAL_BUY, false);
    }

    public void save() {
        // Writes all three fields together with apply, so it also overwrites any stored value that
        // was never loaded into this object.
        getPreferences().edit()
                .putBoolean(KEY_PERSONAL_AD, personalAd)
                .putLong(KEY_FREE_PRO_FOR_REWARD, freeProForReward)
                .putBoolean(KEY_SUPER_TRIAL_BUY, superTrialBuy)
                .apply();
    }

    public boolean isPersonalAd() {
        return personalAd;
    }

    public void setFreeProForReward(long freeProForReward) {
        this.freeProForReward = freeProForReward;
    }

    public void setSuperTrialBuy(boolean superTrialBuy) {
        this.superTrialBuy = superTrialBuy;
    }
}
