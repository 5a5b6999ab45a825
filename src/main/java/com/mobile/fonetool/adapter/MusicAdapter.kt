/*
 * Binds Record rows into rv_music_item views, showing name, formatted size and a selection
 * checkbox. Tapping the checkbox hands the record to the constructor's action and then redraws
 * every row. Tapping anywhere else on the row goes to the optional item-click listener.
 */
package com.mobile.fonetool.adapter

import android.view.View
import com.mobile.fonetool.R
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.utils.formatSizeThousand
import com.mobile.fonetool.view.SmoothCheckBox

class MusicAdapter(val action: (Record) -> Unit) : AppListAdapter<Record>(R.layout.rv_music_item) {

    private var mOnItemClickLitener: OnItemClickLitener? = null
    private var mOnCheckItemClickListener: OnCheckItemClickListener? = null
    fun setOnItemClickLitener(mOnItemClickLitener: OnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener
    }

    fun setOnCheckItemClickListener(mOnItemClickListener: OnCheckItemClickListener) {
        this.mOnCheckItemClickListener = mOnItemClickListener
    }

    interface OnItemClickLitener {
        fun onItemClick(view: View, position: Int)
    }

    interface OnCheckItemClickListener {
        fun onCheckItemClick(view: View, position: Int, record: Record)
    }

    /**
     * Bind sets the listeners before the checkbox state, so each rebind applies fresh listeners
     * for this row's current record.
     */
    override fun onBindViewHolder(holder: AppViewHolder, position: Int, record: Record) {
        holder.text(R.id.title, record.name)
        holder.text(R.id.size, record.size.formatSizeThousand())
        (holder.view(R.id.item_file_selector) as SmoothCheckBox).let {
            it.setOnClickListener {
                action(record)
                // Rebinding every row lets checkboxes reflect any record states the action
                // changed.
                notifyDataSetChanged()
            }
            holder.itemView.setOnClickListener {
                // The position is the one captured when this row was bound.
                mOnItemClickLitener?.onItemClick(it, position)
            }

        }
        // States 0 and 4 show unchecked, and any other state shows checked: for example, state 2
        // gives checked.
        holder.check(R.id.item_file_selector, if (record.state == 0) false else record.state != 4)
        if ((holder.view(R.id.item_file_selector) as? SmoothCheckBox)?.isChecked == true) {
        }
    }
}
