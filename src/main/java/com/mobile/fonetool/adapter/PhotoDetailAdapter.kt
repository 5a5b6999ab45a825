/*
 * Shows one row per string in the list. Glide loads the bundled img_guide_1 resource into each
 * row's img_photos view, so the strings set only how many rows appear.
 */
package com.mobile.fonetool.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mobile.fonetool.R

class PhotoDetailAdapter(context: Context, data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.rv_photos_item, data){
    override fun convert(holder: BaseViewHolder, photos: String) {
        var img = holder.getView<ImageView>(R.id.img_photos)
        Glide.with(img).load(R.mipmap.img_guide_1).into(holder.getView<ImageView>(R.id.img_photos))
    }
}
