/*
 * Binds Record items into rv_movies_item rows: the name, the formatted size, a Glide thumbnail
 * from the record's path with a default image as placeholder and error, and a selection checkbox.
 * Checkbox taps pass the record to the constructor's action and then redraw the whole list. Row
 * taps go to the listener set through setOnItemClickListener, or do nothing if none is set.
 */
package com.mobile.fonetool.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.mobile.fonetool.R
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.utils.formatSizeThousand
import com.mobile.fonetool.view.SmoothCheckBox

class VideoAdapter(val action:(Record)->Unit)
    : AppListAdapter<Record>(R.layout.rv_movies_item) {
    private var mOnItemClickListener: OnItemClickListener? = null
    override fun onBindViewHolder(holder: AppViewHolder, position: Int, record: Record) {
        holder.text(R.id.title, record.name)
        holder.text(R.id.size, record.size.formatSizeThousand())
        val img = holder.view<ImageView>(R.id.img_url)
        val checkBox = holder.view<SmoothCheckBox>(R.id.item_file_selector)
        Log.i("VideoAdapter", "onBindViewHolder:${record.path} ")
        Glide.with(img).load(record.path)
            .error(R.mipmap.img_video_default)
            .placeholder(R.mipmap.img_video_default)
            .into(img)
        // Redrawing every row after action lets any state change it makes show in all checkboxes,
        // since each checkbox is set from state when its row is bound.
        checkBox.setOnClickListener {
            action(record)
            notifyDataSetChanged()
        }
        holder.itemView.setOnClickListener {
            // position is captured when the row is bound, so the listener gets the index the row
            // had at its last bind.
            mOnItemClickListener?.onItemClick(it, position, record)
        }

        // Any nonzero state shows as checked; only 0 shows as unchecked.
        holder.check(R.id.item_file_selector, record.state!=0)
        holder.view<SmoothCheckBox>(R.id.item_file_selector)?.isChecked
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener
    }

    interface OnItemClickListener{
        fun onItemClick(view: View,position: Int,record: Record)
    }

}
