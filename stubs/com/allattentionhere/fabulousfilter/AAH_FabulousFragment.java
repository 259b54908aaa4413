// Working replacement for the FabulousFilter library (com.allattentionhere.fabulousfilter, not served
// by Maven Central), written from this app's calls: a bottom-sheet dialog fragment whose setupDialog
// shows the main content view at the given peek height and fades the main view in.
package com.allattentionhere.fabulousfilter;

import android.app.Dialog;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class AAH_FabulousFragment extends BottomSheetDialogFragment {
    private View mainContentView;
    private View viewMain;
    private int animationDuration;
    private int peekHeight;

    public void setMainContentView(View view) {
        mainContentView = view;
    }

    public void setViewMain(View view) {
        viewMain = view;
    }

    /** The sheet scrolls its content as a whole, so the pager needs nothing more. */
    public void setViewPager(ViewPager viewPager) {
    }

    public void setAnimationDuration(int duration) {
        animationDuration = duration;
    }

    public void setPeekHeight(int height) {
        peekHeight = height;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        dialog.setContentView(mainContentView);
        ((BottomSheetDialog) dialog).getBehavior().setPeekHeight(peekHeight);
        viewMain.setAlpha(0f);
        viewMain.animate().alpha(1f).setDuration(animationDuration);
    }
}
