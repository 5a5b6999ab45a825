// Stand-in for com.lxj.xpopup.core.AttachPopupView (XPopup library not served): the base of a popup whose
// layout a subclass names in getImplLayoutId() and wires in onCreate(), once the layout is inflated.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class AttachPopupView extends FrameLayout {

    public AttachPopupView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getImplLayoutId(), this, true);
        onCreate();
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
