/*
 * A RecyclerView holder that caches child views by id in mViews, so findViewById runs once for
 * each id that is found. The text, image, check and click helpers all use that cache and do
 * nothing for ids with no matching view. dataType is stored as given for callers to read.
 */
package com.mobile.fonetool.adapter

import android.util.SparseArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(view: View,val dataType: Int) :
    RecyclerView.ViewHolder(view) {
    val mViews: SparseArray<View> = SparseArray<View>()

    /**
     * The cast to V is unchecked, so asking for the wrong view type fails in the caller that uses
     * the result, not here.
     */
    fun <V : View> view(id: Int): V? {
        var view: View? = mViews.get(id)
        // A missing id is stored as null, which SparseArray.get returns again, so its lookup is
        // repeated on every call.
        if (view == null) {
            view = itemView.findViewById(id)
            mViews.put(id, view)
        }
        return view as V?
    }

    fun text(id: Int, resId: Int) {
        val tv = view<AppCompatTextView>(id)
        tv?.setText(resId)
    }

    fun text(id: Int, content: CharSequence) {
        val tv = view<AppCompatTextView>(id)
        tv?.setText(content)
    }

    fun drawable(id: Int, resId: Int) {
        val view = view<ImageView>(id)
        view?.setImageResource(resId)
    }

    fun check(id: Int, checked: Boolean) {
        val tv = view<CheckBox>(id)
        tv?.setChecked(checked)
    }

    fun click(id: Int, click: View.OnClickListener) {
        val view = view<View>(id)
        view?.setOnClickListener(click)
    }
}
