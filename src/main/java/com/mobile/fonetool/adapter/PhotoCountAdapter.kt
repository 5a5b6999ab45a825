/*
 * Binds Record items as photo rows in an AppListAdapter. Glide loads each record's path into the
 * p_image view when that view exists. A checkbox tap gives the record to the action callback and
 * rebinds only that row. The checkbox shows checked when state is nonzero.
 */
package com.mobile.fonetool.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.mobile.fonetool.R
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.view.SmoothCheckBox

class PhotoCountAdapter(val action: (Record) -> Unit) : AppListAdapter<Record>(R.layout.rv_photo_type_item) {
    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: AppViewHolder, position: Int, item: Record) {
        var img_p = holder.view(R.id.p_image) as ImageView?
        val txt = holder.view(R.id.p_text) as TextView
        val txt_count = holder.view(R.id.tv_photo_count) as TextView
        val selector = holder.view(R.id.item_file_selector) as SmoothCheckBox
        item.apply {
            img_p?.let { Glide.with(it).load(path).into(img_p!!) }
            selector.setOnClickListener {
                // Inside apply, this is the bound Record.
                action.invoke(this)
                // Uses the position captured at bind time, so only that row is rebound.
                notifyItemChanged(position)
            }
            holder.check(R.id.item_file_selector, item.state != 0)
            if(selector != null){
                selector.isChecked
            }
        }
    }
}
