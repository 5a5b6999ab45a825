/*
 * Binds PhotoType groups as rows with a name, a count label, a thumbnail and a checkbox. The
 * thumbnail comes from the path of the group's first record. A checkbox tap passes the group to
 * the action callback and then rebinds every row. A row tap goes to the optional
 * OnItemClickLitener with the row's position.
 */
package com.mobile.fonetool.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.LanguageUtils
import com.bumptech.glide.Glide
import com.mobile.fonetool.R
import com.mobile.fonetool.model.PhotoType
import com.mobile.fonetool.view.SmoothCheckBox

class PhotoTypeAdapter(val context: Context, val action: (PhotoType) -> Unit) : AppListAdapter<PhotoType>(R.layout.rv_photo_type_item) {
    private var mOnItemClickLitener: OnItemClickLitener? = null
    private var mOnCheckItemClickListener: OnCheckItemClickListener? = null
    /**
     * Until this is called the listener stays null, and row taps do nothing.
     */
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
        fun onCheckItemClick(view: View, position: Int)
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: AppViewHolder, position: Int, item: PhotoType) {
        var img_p = holder.view(R.id.p_image) as ImageView
        val txt = holder.view(R.id.p_text) as TextView
        var txt_count = holder.view(R.id.tv_photo_count) as TextView
        val selector = holder.view(R.id.item_file_selector) as SmoothCheckBox
        txt.text = item.typeName
        // For a group of 12 items, "zh_CN" gives "(12) " followed by the FileExpressCount string,
        // and any other locale gives "(12)".
        if (LanguageUtils.getSystemLanguage().toString() != "zh_CN") {
            txt_count.text = "(" + item.count + ")"
        } else {
            txt_count.text = "(" + item.count + ") " + context.getString(R.string.FileExpressCount)
        }
        // recordList must not be empty, since first() throws on an empty list. The placeholder
        // shows while loading and the error image if the load fails.
        Glide.with(img_p).load(item.recordList.first().path)
            .placeholder(R.mipmap.img_other_documents)
            .error(R.mipmap.img_other_documents)
            .into(img_p)
        selector.setOnClickListener {
            action.invoke(item)
            // Rebinds all rows so that every checkbox reflects the states after the action has
            // run.
            notifyDataSetChanged()
        }
        holder.itemView.setOnClickListener {
            // Passes the position captured when this row was last bound.
            mOnItemClickLitener?.onItemClick(it, position)
        }

        Log.i(" PhotoType.STATE_ORIGIN ", "onBindViewHolder: 0======record.state===" + (item.state != 0))
        // A nonzero group state shows the checkbox as checked.
        holder.check(R.id.item_file_selector, item.state != 0)
        if (selector != null) {
            selector.isChecked
        }
    }
}
