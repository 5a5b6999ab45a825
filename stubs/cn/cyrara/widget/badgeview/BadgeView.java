// Stand-in for cn.cyrara.widget.badgeview.BadgeView (library not served): a view that draws its badge's text
// in a red pill, and nothing while the text is null. It measures to the pill (a circle while the text is null).
package cn.cyrara.widget.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BadgeView extends View {

    public class Badge {
        private String mText;

        public String getBadgeText() {
            return mText;
        }

        public void setBadgeText(String text) {
            mText = text;
            requestLayout();
            invalidate();
        }
    }

    private final Badge mBadge = new Badge();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public Badge getBadge() {
        return mBadge;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String text = mBadge.getBadgeText();
        float h = mPaint.getTextSize() * 1.6f;
        float w = text == null ? h : Math.max(h, mPaint.measureText(text) + h / 2);
        setMeasuredDimension(resolveSize((int) Math.ceil(w), widthMeasureSpec), resolveSize((int) Math.ceil(h), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = mBadge.getBadgeText();
        if (text == null) {
            return;
        }
        float h = mPaint.getTextSize() * 1.6f;
        float w = Math.max(h, mPaint.measureText(text) + h / 2);
        mRect.set(getWidth() - w, 0, getWidth(), h);
        mPaint.setColor(0xFFE53935);
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawText(text, mRect.centerX(), mRect.centerY() - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}
