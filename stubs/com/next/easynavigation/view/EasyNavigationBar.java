// Stand-in for com.next.easynavigation.view.EasyNavigationBar (EasyNavigation library not served): a bottom
// bar of tabs, each an icon over a title. A tap on another tab asks the listener (true keeps the page) and
// then selects it; selecting a tab switches the ViewPager to its page, and a page swipe selects its tab.
package com.next.easynavigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Holds the tab settings from its chained setters and turns them into child views only when build
 * runs, so settings changed later show only after another build. mCurrent is the one selected
 * index shared by clicks, pager swipes and build, and selectTab keeps icons, text colors and the
 * ViewPager's page in step with it.
 */
public class EasyNavigationBar extends LinearLayout {

    public interface OnTabClickListener {
        boolean onTabSelectEvent(View view, int position);

        boolean onTabReSelectEvent(View view, int position);
    }

    private String[] mTitles = new String[0];
    private int[] mNormalIcons = new int[0];
    private int[] mSelectIcons = new int[0];
    private float mIconSize = 20;
    private int mNavigationHeight = 60;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_INSIDE;
    private int mNormalTextColor = 0xFF666666;
    private int mSelectTextColor = 0xFF333333;
    private OnTabClickListener mListener;
    private ViewPager mViewPager;
    private int mCurrent;

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position, false);
            }
        });
    }

    public EasyNavigationBar titleItems(String[] titles) {
        mTitles = titles;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] icons) {
        mNormalIcons = icons;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] icons) {
        mSelectIcons = icons;
        return this;
    }

    /** In dp. */
    public EasyNavigationBar iconSize(float size) {
        mIconSize = size;
        return this;
    }

    /** In dp. */
    public EasyNavigationBar navigationHeight(int height) {
        mNavigationHeight = height;
        return this;
    }

    public EasyNavigationBar scaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
        return this;
    }

    public EasyNavigationBar normalTextColor(int color) {
        mNormalTextColor = color;
        return this;
    }

    public EasyNavigationBar selectTextColor(int color) {
        mSelectTextColor = color;
        return this;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mListener = listener;
    }

    public void build() {
        removeAllViews();
        int icon = dp(mIconSize);
        for (int i = 0; i < mTitles.length; i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView image = new ImageView(getContext());
            image.setScaleType(mScaleType);
            tab.addView(image, new LayoutParams(icon, icon));
            TextView title = new TextView(getContext());
            title.setText(mTitles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.addView(title);
            final int position = i;
            tab.setOnClickListener(v -> {
                if (position == mCurrent) {
                    if (mListener != null) {
                        mListener.onTabReSelectEvent(v, position);
                    }
                } else if (mListener == null || !mListener.onTabSelectEvent(v, position)) {
                    selectTab(position, true);
                }
            });
            addView(tab, new LayoutParams(0, dp(mNavigationHeight), 1));
        }
        selectTab(mViewPager != null ? mViewPager.getCurrentItem() : mCurrent, false);
    }

    public void selectTab(int position, boolean smoothScroll) {
        mCurrent = position;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            int[] icons = i == position ? mSelectIcons : mNormalIcons;
            if (i < icons.length) {
                ((ImageView) tab.getChildAt(0)).setImageResource(icons[i]);
            }
            ((TextView) tab.getChildAt(1)).setTextColor(i == position ? mSelectTextColor : mNormalTextColor);
        }
        if (mViewPager != null && mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position, smoothScroll);
        }
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
