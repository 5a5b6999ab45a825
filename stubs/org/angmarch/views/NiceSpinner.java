// Stand-in for org.angmarch.views.NiceSpinner (nice-spinner library not served): a text view showing the
// selected item with an arrow; a tap opens a drop-down list of the data source, and picking an item shows it
// and tells the OnSpinnerItemSelectedListener.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {

    private final List<Object> mItems = new ArrayList<>();
    private final ListPopupWindow mPopup;
    private int mSelectedIndex;
    private OnSpinnerItemSelectedListener mListener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPopup = new ListPopupWindow(context);
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mPopup.setOnItemClickListener((parent, view, position, id) -> {
            mSelectedIndex = position;
            setText(String.valueOf(mItems.get(position)));
            mPopup.dismiss();
            if (mListener != null) {
                mListener.onItemSelected(this, view, position, id);
            }
        });
        setOnClickListener(v -> {
            if (!mItems.isEmpty()) {
                mPopup.show();
            }
        });
    }

    public void setArrowDrawable(int drawableId) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableId, 0);
    }

    public <T> void attachDataSource(List<T> list) {
        mItems.clear();
        mItems.addAll(list);
        mSelectedIndex = 0;
        // The drop-down here lists every item, the one already shown included, unlike the library,
        // whose list leaves out the selected item.
        mPopup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mItems));
        setText(mItems.isEmpty() ? "" : String.valueOf(mItems.get(0)));
    }

    public Object getSelectedItem() {
        return mItems.get(mSelectedIndex);
    }

    // FeedbackFragment's item listener
    public Object getItemAtPosition(int position) {
        return mItems.get(position);
    }

    public OnSpinnerItemSelectedListener getOnSpinnerItemSelectedListener() {
        return mListener;
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        mListener = listener;
    }
}
