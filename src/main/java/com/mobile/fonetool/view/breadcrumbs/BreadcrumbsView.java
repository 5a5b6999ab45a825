/*
 * Rebuilds its row of TextViews from mItems after every change, since setItems, addItem and
 * removeItemAfter each end in refresh. A tap on a title hands its index to the callback, and with
 * no callback set a tap does nothing; DefaultBreadcrumbsCallback's onItemClick calls back into
 * removeItemAfter.
 */
package com.mobile.fonetool.view.breadcrumbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.fonetool.view.breadcrumbs.model.BreadcrumbItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The path bar of the file pages: one tappable title per level, separated by arrows, scrolled to the deepest.
 * The list given to setItems is kept, not copied, so the page that owns it sees the crumbs a click trims.
 */
public class BreadcrumbsView extends HorizontalScrollView {

    private final LinearLayout mContainer;
    /**
     * After setItems this is the caller's list itself; the caller's own later edits show only at
     * the next refresh.
     */
    private List<BreadcrumbItem> mItems = new ArrayList<>();
    private DefaultBreadcrumbsCallback<BreadcrumbItem> mCallback;

    public BreadcrumbsView(Context context) {
        this(context, null);
    }

    public BreadcrumbsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mContainer);
    }

    public List<BreadcrumbItem> getItems() {
        return mItems;
    }

    public void setItems(List<BreadcrumbItem> items) {
        mItems = items;
        refresh();
    }

    public void addItem(BreadcrumbItem item) {
        mItems.add(item);
        refresh();
    }

    /** Removes the crumbs from afterPos on. */
    public void removeItemAfter(int afterPos) {
        // Keeps the first afterPos crumbs, removing from the end: of five, afterPos 2 leaves two;
        // 0 empties the list, and a value at or above the size removes nothing.
        while (mItems.size() > afterPos) {
            mItems.remove(mItems.size() - 1);
        }
        refresh();
    }

    public void setCallback(DefaultBreadcrumbsCallback<BreadcrumbItem> callback) {
        mCallback = callback;
    }

    private void refresh() {
        mContainer.removeAllViews();
        int pad = Math.round(6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mItems.size(); i++) {
            if (i > 0) {
                TextView arrow = new TextView(getContext());
                arrow.setText("›");
                mContainer.addView(arrow);
            }
            TextView title = new TextView(getContext());
            title.setText(mItems.get(i).toString());
            title.setPadding(pad, pad, pad, pad);
            // Java lambdas need an effectively final copy of i; each title reports its own index.
            final int position = i;
            title.setOnClickListener(v -> {
                if (mCallback != null) {
                    mCallback.onItemClick(this, position);
                }
            });
            mContainer.addView(title);
        }
        // Deferred to the message queue instead of scrolling at once, while the new titles have
        // not been measured yet.
        post(() -> fullScroll(FOCUS_RIGHT));
    }
}
