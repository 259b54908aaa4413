// Working replacement for the ArcSeekBar library (com.marcinmoskala.arcseekbar, not served by Maven
// Central), written from this app's calls: a seek bar drawn as the upper half of a circle; touching
// or dragging along the arc, or setProgress, changes the progress (0..android:max, default 100)
// and tells the listener.
package com.marcinmoskala.arcseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ArcSeekBar extends View {
    public interface ProgressListener {
        void invoke(int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private final float strokeWidth;
    private int maxProgress;
    private int progress;
    private ProgressListener onProgressChangedListener;

    public ArcSeekBar(Context context) {
        this(context, null);
    }

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 8 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // android.R.attr.max and android.R.attr.progress, in ascending order as obtainStyledAttributes needs
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max, android.R.attr.progress});
        maxProgress = a.getInt(0, 100);
        progress = a.getInt(1, 0);
        a.recycle();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int value) {
        int newProgress = Math.max(0, Math.min(maxProgress, value));
        if (newProgress == progress) return;
        progress = newProgress;
        invalidate();
        if (onProgressChangedListener != null) onProgressChangedListener.invoke(progress);
    }

    public void setOnProgressChangedListener(ProgressListener listener) {
        onProgressChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth() / 2f, getHeight()) - strokeWidth;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() - strokeWidth;
        arc.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(arc, 180, 180, false, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(arc, 180, 180f * progress / maxProgress, false, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return action == MotionEvent.ACTION_UP;
        }
        // Angle of the touch seen from the arc's centre: 180 degrees at the left end, 360 at the right.
        double angle = Math.toDegrees(Math.atan2(event.getY() - (getHeight() - strokeWidth), event.getX() - getWidth() / 2f));
        if (angle < 0) angle += 360;
        double fraction = angle >= 180 ? (angle - 180) / 180 : (angle < 90 ? 1 : 0);
        setProgress((int) Math.round(fraction * maxProgress));
        return true;
    }
}
