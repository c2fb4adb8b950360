// Stand-in for crystalrangeseekbar's CrystalRangeSeekbar, which no registry serves here; a plain
// two-thumb range bar.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

/**
 * m and n are the absolute min and max, o and p the chosen min and max, u the least gap between
 * them; b() applies values set on the fields. A touch drags the nearer thumb.
 */
public class CrystalRangeSeekbar extends View {
    public float m;
    public float n = 100f;
    public float o;
    public float p = 100f;
    public float u;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private boolean draggingMin;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 12 * getResources().getDisplayMetrics().density;
    }

    /** Clamps the chosen range into [m, n] with at least u between them, redraws and notifies. */
    public void b() {
        o = Math.max(m, Math.min(o, n));
        p = Math.max(o, Math.min(p, n));
        if (p - o < u) {
            p = Math.min(n, o + u);
            o = Math.max(m, p - u);
        }
        invalidate();
        notifyChange();
    }

    /** The listener hears the current range at once, then every change. */
    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
        notifyChange();
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    private void notifyChange() {
        if (changeListener != null) {
            changeListener.valueChanged(Math.round((double) o), Math.round((double) p));
        }
    }

    private float toX(float value) {
        float span = n - m;
        float fraction = span > 0 ? (value - m) / span : 0f;
        return radius + fraction * (getWidth() - 2 * radius);
    }

    private float toValue(float x) {
        float fraction = (x - radius) / Math.max(1f, getWidth() - 2 * radius);
        return m + Math.max(0f, Math.min(1f, fraction)) * (n - m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingMin = Math.abs(event.getX() - toX(o)) <= Math.abs(event.getX() - toX(p));
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the pressed thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) {
                    o = Math.max(m, Math.min(value, p - u));
                } else {
                    p = Math.min(n, Math.max(value, o + u));
                }
                invalidate();
                notifyChange();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (finalValueListener != null) {
                    finalValueListener.finalValue(Math.round((double) o), Math.round((double) p));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (2 * radius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(Color.rgb(255, 87, 34));
        canvas.drawLine(toX(o), y, toX(p), y, paint);
        canvas.drawCircle(toX(o), y, radius, paint);
        canvas.drawCircle(toX(p), y, radius, paint);
    }
}
