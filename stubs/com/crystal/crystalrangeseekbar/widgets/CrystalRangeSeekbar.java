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
 * minValue and maxValue are the absolute min and max, minStartValue and maxStartValue the chosen
 * min and max, gap the least gap between them; apply() applies values set on the fields. A touch
 * drags the nearer thumb.
 */
public class CrystalRangeSeekbar extends View {
    public float minValue;
    public float maxValue = 100f;
    public float minStartValue;
    public float maxStartValue = 100f;
    public float gap;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private boolean draggingMin;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    /**
     * Unlike the library's view, which reads its range, gap and colours from XML attributes, this
     * stub passes attrs only to View, so it starts at 0 to 100 with no gap and changes only
     * through the fields and apply().
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 12 * getResources().getDisplayMetrics().density;
    }

    /** Clamps the chosen range into [minValue, maxValue], at least gap wide; redraws, notifies. */
    public void apply() {
        minStartValue = Math.max(minValue, Math.min(minStartValue, maxValue));
        maxStartValue = Math.max(minStartValue, Math.min(maxStartValue, maxValue));
        if (maxStartValue - minStartValue < gap) {
            maxStartValue = Math.min(maxValue, minStartValue + gap);
            minStartValue = Math.max(minValue, maxStartValue - gap);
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
            changeListener.valueChanged(Math.round((double) minStartValue),
                    Math.round((double) maxStartValue));
        }
    }

    private float toX(float value) {
        float span = maxValue - minValue;
        float fraction = span > 0 ? (value - minValue) / span : 0f;
        return radius + fraction * (getWidth() - 2 * radius);
    }

    private float toValue(float x) {
        float fraction = (x - radius) / Math.max(1f, getWidth() - 2 * radius);
        return minValue + Math.max(0f, Math.min(1f, fraction)) * (maxValue - minValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingMin = Math.abs(event.getX() - toX(minStartValue))
                        <= Math.abs(event.getX() - toX(maxStartValue));
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the pressed thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) {
                    minStartValue = Math.max(minValue, Math.min(value, maxStartValue - gap));
                } else {
                    maxStartValue = Math.min(maxValue, Math.max(value, minStartValue + gap));
                }
                invalidate();
                notifyChange();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (finalValueListener != null) {
                    finalValueListener.finalValue(Math.round((double) minStartValue),
                            Math.round((double) maxStartValue));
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
        canvas.drawLine(toX(minStartValue), y, toX(maxStartValue), y, paint);
        canvas.drawCircle(toX(minStartValue), y, radius, paint);
        canvas.drawCircle(toX(maxStartValue), y, radius, paint);
    }
}
