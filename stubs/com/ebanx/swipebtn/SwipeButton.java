// Working replacement for the SwipeButton library (com.ebanx.swipebtn, not served by Maven Central),
// written from this app's calls: a label with a thumb at its start; dragging the thumb to the end
// makes the button active and tells the listener, a shorter drag slides the thumb back.
package com.ebanx.swipebtn;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows android:text centred over the view, with a white thumb one 56dp square wide at the start.
 * A press on the thumb starts a drag, and moves keep the thumb between 0 and the width minus its
 * own. A release at the far end sets active, which nothing here resets, and tells the listener
 * true; an earlier release animates the thumb back.
 */
public class SwipeButton extends FrameLayout {
    public interface OnStateChangeListener {
        void onStateChange(boolean active);
    }

    private final TextView label;
    private final View thumb;
    private OnStateChangeListener onStateChangeListener;
    private boolean active;
    private boolean dragging;
    private float touchOffset;

    public SwipeButton(Context context) {
        this(context, null);
    }

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = (int) (56 * getResources().getDisplayMetrics().density);
        setMinimumHeight(height);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        label.setText(a.getText(0));
        a.recycle();
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        thumb = new View(context);
        thumb.setBackgroundColor(Color.WHITE);
        addView(thumb, new LayoutParams(height, LayoutParams.MATCH_PARENT));
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }

    public boolean isActive() {
        return active;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        onStateChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float end = getWidth() - thumb.getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float thumbX = thumb.getTranslationX();
                dragging = !active && event.getX() >= thumbX && event.getX() <= thumbX + thumb.getWidth();
                touchOffset = event.getX() - thumbX;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    thumb.setTranslationX(Math.max(0, Math.min(end, event.getX() - touchOffset)));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                if (thumb.getTranslationX() >= end) {
                    active = true;
                    if (onStateChangeListener != null) onStateChangeListener.onStateChange(true);
                } else {
                    thumb.animate().translationX(0);
                }
                return true;
        }
        return false;
    }
}
