/*
 * Shows Record files as image thumbnails loaded with Glide, using a fallback icon as placeholder,
 * as error image and for paths that no longer exist. Each row has a SmoothCheckBox checked when
 * record.state is nonzero; tapping it passes the record to action and rebinds the row. Row clicks
 * go to an optional OnItemClickListener. A failed image load stores its position in failPicPos and
 * sets isFailPic, and the row click listener then ignores clicks at that position.
 */
package com.mobile.fonetool.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mobile.fonetool.R
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.utils.DensityUtil
import com.mobile.fonetool.view.SmoothCheckBox
import java.io.File

class FileAdapter(val action: (Record) -> Unit) :
    AppListAdapter<Any>(R.layout.rv_photos_item) {
    /**
     * Optional; while unset, row clicks do nothing.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int, data: Any) {
        onBindViewHolder(holder, position, data as Record)
    }

    /**
     * Keeps only the latest failed position; nothing in this class sets isFailPic back to false.
     */
    var failPicPos: Int = 0

    var isFailPic: Boolean = false

    fun onBindViewHolder(holder: AppViewHolder, position: Int, record: Record) {
        val iconView: ImageView? = holder.view(R.id.img_photos)

        val check: SmoothCheckBox =
            holder.view(R.id.item_file_selector)
        if (iconView != null) {
            // A missing file takes the branch without the request listener, so it never marks a
            // failure.
            val file = File(record.path)
            if (file.exists()) {
                Glide.with(iconView)
                    .load(file)
                    .addListener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            failPicPos = position
                            isFailPic = true
                            // Returning false lets Glide go on to show the error drawable set on
                            // the request.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide put the loaded drawable into the view as
                            // usual.
                            return false
                        }
                    })
                    .placeholder(R.mipmap.img_other_documents)
                    .error(R.mipmap.img_other_documents)
                    .into(iconView)
            } else {
                Glide.with(iconView)
                    .load(R.mipmap.img_other_documents)
                    .placeholder(R.mipmap.img_other_documents)
                    .error(R.mipmap.img_other_documents)
                    .into(iconView)
            }
        }
        check.setOnClickListener {
            action.invoke(record)
            notifyItemChanged(position)
        }
        holder.itemView.setOnClickListener {
            // Example: if the load for row 3 failed, clicks on row 3 are dropped while rows 2 and
            // 4 still reach the listener; with no failure every row does.
            if (isFailPic) {
                if (failPicPos == position) {
                    return@setOnClickListener
                }
                mOnItemClickListener?.onItemClick(
                    it, position, record
                )
            } else {
                mOnItemClickListener?.onItemClick(
                    it, position, record
                )
            }

        }
        // Widens the checkbox's touch area by 50, in whatever units DensityUtil uses, so taps near
        // the box also reach its listener.
        DensityUtil.expendTouchArea(check, 50)
        holder.check(R.id.item_file_selector, record.state != 0)
        holder.view<SmoothCheckBox>(R.id.item_file_selector)?.isChecked
    }

    interface OnItemClickListener {

        fun onItemClick(view: View, position: Int, record: Record)
    }
}
