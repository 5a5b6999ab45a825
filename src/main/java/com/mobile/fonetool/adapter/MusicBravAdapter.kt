/*
 * Binds audio Record rows and opens a player on row taps. convert() fills title and size only for
 * paths MediaFile reports as audio. A checkbox tap hands the record to the action callback and
 * then rebinds every row. A row tap starts MusicPlayActivity with the whole list and the tapped
 * index. One flag shared by all rows makes later row taps do nothing until the Handler clears it a
 * second later.
 */
package com.mobile.fonetool.adapter

import android.content.Context
import android.content.Intent
import android.os.Handler
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mobile.fonetool.R
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.ui.activity.MusicPlayActivity
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.MediaFile
import com.mobile.fonetool.utils.formatSizeThousand
import com.mobile.fonetool.view.SmoothCheckBox
import java.io.Serializable

class MusicBravAdapter(context: Context, data: MutableList<Record>, val action: (Record) -> Unit) : BaseQuickAdapter<Record, BaseViewHolder>(R.layout.rv_music_item, data) {
    // Further item clicks are ignored until CLICK_DELAY_TIME (ms) has passed
    private val CLICK_DELAY_TIME: Long = 1000
    /**
     * Shared by every row, so one tap on any row blocks row taps on all rows until the delayed
     * reset runs.
     */
    private var mButtonClicked: Boolean = false
    /**
     * Created without a Looper argument, so the reset runs on the thread that built the adapter.
     */
    private val mHandler = Handler()
    override fun convert(holder: BaseViewHolder, item: Record) {
        LogUtil.i("\u6570\u636e\u7ed1\u5b9a======${item.path}")
        // Title, size and checkbox are bound only for paths that MediaFile reports as audio;
        // for other paths they are cleared.
        if (MediaFile.isAudioFileType(item.path)) {
            holder.setText(R.id.title, item.name)
            holder.setText(R.id.size, item.size.formatSizeThousand())
            val checkBox = holder.getView<SmoothCheckBox>(R.id.item_file_selector)
            checkBox.setOnClickListener {
                action.invoke(item)
                // Rebinds all rows so each checkbox reads item.state again after the action has
                // run.
                notifyDataSetChanged()
            }

            // Zero means unchecked; any other state value shows as checked.
            checkBox.setChecked(item.state != 0)
        } else {
            holder.setText(R.id.title, "")
            holder.setText(R.id.size, "")
            val checkBox = holder.getView<SmoothCheckBox>(R.id.item_file_selector)
            // Views are recycled, so a reused row would otherwise keep the previous audio item's
            // listener.
            checkBox.setOnClickListener(null)
            checkBox.setChecked(false)
        }

        holder.itemView.setOnClickListener {
            if (!mButtonClicked) {
                // Read when the row is tapped rather than when it was bound, so it gives the row's
                // current index.
                val pos = holder.adapterPosition
                val intent = Intent(holder.itemView.context, MusicPlayActivity::class.java)
                var musicReceiveRecordList = ArrayList<Record>()
                musicReceiveRecordList = data as ArrayList<Record>
                // The full list is sent along with the index, so the player can look up the tapped
                // record by its position.
                intent.putExtra("records", musicReceiveRecordList as Serializable)
                intent.putExtra("position", pos)
                holder.itemView.context.startActivity(intent)
                mButtonClicked = true
                // Only this delayed post sets the flag back to false.
                mHandler.postDelayed({ mButtonClicked = false }, CLICK_DELAY_TIME)
            }
        }
    }
}
