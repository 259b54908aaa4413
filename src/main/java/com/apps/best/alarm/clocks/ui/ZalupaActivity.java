/*
 * Shows a screen holding a native ad that the user can close. It first asks AdHelper.addNativeAd
 * to fill the boosterflAds container. When that fails, it calls loadAppodealNative with the
 * current user's personal-ad setting, the root view and the nativeview layout. Tapping the close
 * icon or the parent layout finishes the activity.
 */
package com.apps.best.alarm.clocks.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.apps.best.alarm.clocks.Adlistener;
import com.apps.best.alarm.clocks.App;
import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.ads.AdHelper;

public class ZalupaActivity extends AppCompatActivity {

    private LinearLayout anflAds;
    private ConstraintLayout nativeview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zalupa);
        nativeview = findViewById(R.id.nativeview);
        anflAds = findViewById(R.id.boosterflAds);
        AdHelper.addNativeAd(anflAds, new Adlistener() {
            @Override
            public void adListenerFailed() {
                // Runs only after the first native ad request fails; on success the container is
                // left as it was filled.
                AdHelper.loadAppodealNative(ZalupaActivity.this, App.getCurrentUser().isPersonalAd(), anflAds, getWindow().getDecorView().getRootView(), nativeview);
            }

            @Override
            public void adListenerSuccess() {

            }
        });
        findViewById(R.id.ivClosebooster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Taps anywhere on the parent layout also close the screen, unless a child view handles
        // the click first.
        findViewById(R.id.booster_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
