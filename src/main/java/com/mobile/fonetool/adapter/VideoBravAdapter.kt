/*
 * Binds Record items into rv_movies_item rows for a BaseQuickAdapter that uses the given list as
 * its data. Checkbox taps hand the record to action and redraw the list. Row taps open
 * VideoPlayActivity with the record's path and name as extras. mHandler and mButtonClicked form a
 * debounce shared by all rows: after one launch, row taps are ignored until the delayed reset
 * runs.
 */
package com.mobile.fonetool.adapter

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mobile.fonetool.R
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.ui.activity.VideoPlayActivity
import com.mobile.fonetool.utils.MediaFile
import com.mobile.fonetool.utils.formatSizeThousand
import com.mobile.fonetool.view.SmoothCheckBox

class VideoBravAdapter(context: Context,data:MutableList<Record>,val action:(Record)->Unit) :
    BaseQuickAdapter<Record, BaseViewHolder>(R.layout.rv_movies_item,data){

    /**
     * Handler() binds to the looper of the thread that creates the adapter, so the delayed reset
     * runs on that thread.
     */
    private val mHandler = Handler()
    /**
     * One flag for the whole adapter, so a launch from any row blocks taps on every row during the
     * delay.
     */
    private var mButtonClicked: Boolean = false
    /**
     * The delay is in milliseconds. A launch at t=0 ignores row taps until the reset runs at about
     * t=1000.
     */
    private val CLICK_DELAY_TIME = 1000L
    override fun convert(holder: BaseViewHolder, item: Record) {
        // Title, size and checkbox are bound for every record; the thumbnail is loaded only for
        // video paths, other records show the default image.
        holder.setText(R.id.title, item.name)
        holder.setText(R.id.size, item.size.formatSizeThousand())
        val checkBox = holder.getView<SmoothCheckBox>(R.id.item_file_selector)
        val img = holder.getView<ImageView>(R.id.img_url)
        if (MediaFile.isVideoFileType(item.path)) {
            Glide.with(img).load(item.path)
                    .error(R.mipmap.img_video_default).into(img)
        } else {
            // Clearing first cancels any Glide load still pending for a recycled row, so a late
            // thumbnail cannot replace the default image.
            Glide.with(img).clear(img)
            img.setImageResource(R.mipmap.img_video_default)
        }
        checkBox.setOnClickListener {
            action(item)
            notifyDataSetChanged()
        }

        // Any nonzero state shows as checked.
        checkBox.setChecked(item.state!=0)

        holder.itemView.setOnClickListener {
            if(mButtonClicked){
                return@setOnClickListener
            }
            // A record with state 3 neither opens the player nor starts the debounce delay.
            if(item.state == 3) return@setOnClickListener
            val intent = Intent(holder.itemView.context, VideoPlayActivity::class.java)
            intent.putExtra("videoPath", item.path)
            intent.putExtra("videoName", item.name)
            holder.itemView.context.startActivity(intent)
            // ignore further taps until CLICK_DELAY_TIME has passed
            mButtonClicked = true
            mHandler.postDelayed({ mButtonClicked = false }, CLICK_DELAY_TIME)
        }
    }
}
