/*
 * Keeps the animation as state between frames: mSpreads lists ring radii, oldest first. Each
 * onDraw draws every ring, moves it mDistance outward, may add a ring at the centre radius and
 * drop the oldest past the maximum, then schedules the next frame after mDelay ms, so the
 * animation advances one step per frame only while the view keeps being drawn.
 */
package com.mobile.fonetool.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.fonetool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The radar of the connect page while it scans for devices: a centre circle and rings that spread out from it,
 * fading, until they reach the maximum radius.
 */
public class RippleView extends View {

    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSpreadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mMaxRadius;
    private final int mDistance;
    private final int mDelay;
    private final List<Float> mSpreads = new ArrayList<>();

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleView);
        mCenterPaint.setColor(a.getColor(R.styleable.RippleView_spread_center_color, 0xFF1E88E5));
        mSpreadPaint.setColor(a.getColor(R.styleable.RippleView_spread_spread_color, 0xFF1E88E5));
        mRadius = a.getDimension(R.styleable.RippleView_spread_radius, 40 * density);
        mMaxRadius = a.getDimension(R.styleable.RippleView_spread_max_radius, 120 * density);
        mDistance = a.getInt(R.styleable.RippleView_spread_distance, 5);
        mDelay = a.getInt(R.styleable.RippleView_spread_delay_milliseconds, 33);
        a.recycle();
        mSpreadPaint.setStyle(Paint.Style.STROKE);
        mSpreadPaint.setStrokeWidth(2 * density);
        // One ring to start, so the first onDraw has a newest and an oldest entry to read.
        mSpreads.add(mRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        int alpha = mSpreadPaint.getAlpha();
        for (int i = 0; i < mSpreads.size(); i++) {
            float r = mSpreads.get(i);
            // Fades linearly from full at mRadius to none at mMaxRadius: with radii 40 and 120 at
            // density 1, a ring at 80 gets 255 × 0.5, which is 127; values below 0 are clamped.
            mSpreadPaint.setAlpha(Math.max(0, (int) (255 * (1 - (r - mRadius) / (mMaxRadius - mRadius)))));
            canvas.drawCircle(cx, cy, r, mSpreadPaint);
            mSpreads.set(i, r + mDistance);
        }
        mSpreadPaint.setAlpha(alpha);
        // A new ring starts when the newest one has moved a fifth of the way out; rings past the maximum go.
        if (mSpreads.get(mSpreads.size() - 1) > mRadius + (mMaxRadius - mRadius) / 5) {
            // With 40 to 120 and a step of 5, the newest ring passes 56 on its fourth frame, so
            // rings come about 20 apart.
            mSpreads.add(mRadius);
        }
        if (mSpreads.get(0) > mMaxRadius) {
            mSpreads.remove(0);
        }
        canvas.drawCircle(cx, cy, mRadius, mCenterPaint);
        postInvalidateDelayed(mDelay);
    }
}
