// Stand-in for com.zyyoona7.popup.EasyPopup (library not served): a PopupWindow built in a chain and shown
// beside an anchor view. Vertical gravity: 0 centre, 1 above, 2 below, 3 align top, 4 align bottom;
// horizontal gravity: 0 centre, 1 left of, 2 right of, 3 align left, 4 align right.
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {

    private final PopupWindow mPopup = new PopupWindow();
    private View mContentView;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mFocusAndOutside;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        mContentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutside = enable;
        return this;
    }

    public EasyPopup setWidth(int width) {
        mWidth = width;
        return this;
    }

    public EasyPopup apply() {
        mPopup.setContentView(mContentView);
        mPopup.setWidth(mWidth);
        mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setFocusable(mFocusAndOutside);
        mPopup.setOutsideTouchable(mFocusAndOutside);
        mPopup.setBackgroundDrawable(new ColorDrawable(0));
        return this;
    }

    public <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = mWidth > 0 ? mWidth : mContentView.getMeasuredWidth();
        int h = mContentView.getMeasuredHeight();
        switch (yGravity) {
            case 0: y -= anchor.getHeight() / 2 + h / 2; break;
            case 1: y -= h + anchor.getHeight(); break;
            case 3: y -= anchor.getHeight(); break;
            case 4: y -= h; break;
            default: break;
        }
        switch (xGravity) {
            case 0: x += anchor.getWidth() / 2 - w / 2; break;
            case 1: x -= w; break;
            case 2: x += anchor.getWidth(); break;
            case 4: x -= w - anchor.getWidth(); break;
            default: break;
        }
        mPopup.showAsDropDown(anchor, x, y);
    }

    public void dismiss() {
        mPopup.dismiss();
    }
}
