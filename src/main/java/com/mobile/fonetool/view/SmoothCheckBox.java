/*
 * Draws everything in onDraw from mChecked and the colours and stroke width read once in the
 * constructor. setChecked repaints only on a change and toggle goes through it; the view handles
 * no touches itself, so only callers change the state.
 */
package com.mobile.fonetool.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.mobile.fonetool.R;

/**
 * Round check box of the file lists: a filled circle with a tick when checked, a stroked ring when not. The
 * adapters set the state on every bind; a click goes to the listener they set.
 */
public class SmoothCheckBox extends View implements Checkable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTick = new Path();
    private final int mCheckedColor;
    private final int mTickColor;
    private final int mUncheckedColor;
    private final int mStrokeColor;
    private final int mStrokeWidth;
    private boolean mChecked;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmoothCheckBox);
        mCheckedColor = a.getColor(R.styleable.SmoothCheckBox_color_checked, 0xFF1E88E5);
        mTickColor = a.getColor(R.styleable.SmoothCheckBox_color_tick, 0xFFFFFFFF);
        mUncheckedColor = a.getColor(R.styleable.SmoothCheckBox_color_unchecked, 0xFFFFFFFF);
        mStrokeColor = a.getColor(R.styleable.SmoothCheckBox_color_unchecked_stroke, 0xFFDFDFDF);
        mStrokeWidth = a.getDimensionPixelSize(R.styleable.SmoothCheckBox_stroke_width,
                Math.round(2 * getResources().getDisplayMetrics().density));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants 25 dp square (50 px at density 2); resolveSize takes an exact parent size as
        // given, caps the wish at an at-most limit and keeps it when unspecified.
        int size = Math.round(25 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Insets by half the stroke so the ring's outer edge stays inside: a 50 px box with a 4 px
        // stroke gives r = 25 − 2 = 23.
        float r = Math.min(cx, cy) - mStrokeWidth / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        // The fill is drawn first in both states, so the ring or the tick lies on top of it.
        mPaint.setColor(mChecked ? mCheckedColor : mUncheckedColor);
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        if (!mChecked) {
            mPaint.setColor(mStrokeColor);
            canvas.drawCircle(cx, cy, r, mPaint);
            return;
        }
        mPaint.setColor(mTickColor);
        mTick.reset();
        // The tick path is rebuilt on each draw from r, so it follows the current size: with r 23
        // centred at (25, 25) it runs (13.5, 25) to (22.7, 34.2) to (36.5, 16.95).
        mTick.moveTo(cx - r * 0.5f, cy);
        mTick.lineTo(cx - r * 0.1f, cy + r * 0.4f);
        mTick.lineTo(cx + r * 0.5f, cy - r * 0.35f);
        canvas.drawPath(mTick, mPaint);
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
