/*
 * Shows transfer task records as chat-style rows, using the send or receive layout according to
 * each record's from value. Each bind reads the record's state code to choose status text and
 * icons. It also starts a background recordDao call that fills the row's counts and sizes, and
 * wires the pause, cancel and open-details taps. Pause and cancel taps change the record's state,
 * send a command code on the "ioSState" event bus and write the change through the database in the
 * background. Progress is one shared value set by update and drawn only on the last row, and
 * cancel marks the last record with state 7.
 */
package com.mobile.fonetool.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.R
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.Message
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.model.formatDate
import com.mobile.fonetool.repository.DataBaseDataSource
import com.mobile.fonetool.ui.activity.HistoryCountActivity
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.view.CacheDialog

import java.io.File

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class MessageAdapter(context: Context) : RecyclerView.Adapter<MessageAdapter.ViewHolder>() {
    /**
     * Debounce flag for row taps. It is set when a tap opens the details screen and cleared by
     * mHandler after CLICK_DELAY_TIME, so taps in between do nothing.
     */
    private var mButtonClicked = false
    /**
     * Holds the latest value passed to update. It is one value for the whole adapter and is
     * applied only to the last row's progress bar when that row binds.
     */
    var progress = 0
    private var progressReceiver: ProgressBar? = null
    /**
     * Backing list for all rows, and positions index straight into it. Code that changes it
     * directly must call a notify method itself, as add does.
     */
    var mTaskRecords: ArrayList<TaskRecord> = arrayListOf()
    private var messageContext: Context = context
    /**
     * Built on first access, which happens in a bind's background work or in cancel.
     */
    val database: DataBaseDataSource by lazy { DataBaseDataSource() }
    /**
     * Told of pause and cancel taps before the adapter handles them. It may be null, and those
     * taps still work without it.
     */
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Overwritten on every bind, so it holds the bar of whichever row bound last.
     */
    private var progressSend: ProgressBar? = null
    /**
     * The view type is the record's from value, which onCreateViewHolder maps to a layout.
     */
    override fun getItemViewType(position: Int): Int {
        val msg = mTaskRecords[position]
        return msg.from
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any from value other than Message.SELF or Message.OTHER falls back to the send layout.
        val layoutId = when (viewType) {
            Message.SELF -> R.layout.rv_chat_send
            Message.OTHER -> R.layout.rv_chat_receive
            else -> R.layout.rv_chat_send
        }
        val view = inflater.inflate(layoutId, parent, false)
        return ViewHolder(view,viewType)
    }

    override fun getItemCount(): Int {
        return mTaskRecords.size
    }

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables", "Recycle")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each lookup returns null when this row's layout lacks that id, so every use below is
        // null-checked.
        progressSend = holder.view(R.id.progress_send) as ProgressBar?
        val rl_pause = holder.view(R.id.rl_send_pause) as RelativeLayout?
        val img_pause = holder.view(R.id.img_send_pause) as ImageView?
        val tv_send_count = holder.view(R.id.tv_send_count) as TextView?
        val tv_receive_count = holder.view(R.id.tv_receive_count) as TextView?
        val tv_receive_size = holder.view(R.id.tv_receive_size) as TextView?
        val tv_send_size = holder.view(R.id.tv_send_size) as TextView?
        val tv_send_state = holder.view(R.id.tv_send_state) as TextView?
        val recordList = Ref.ObjectRef<List<Record>?>()
        val img_cancel = holder.view(R.id.img_file_send_cancel) as ImageView?
        val taskRecord = mTaskRecords[position]
        // Previews, counts and sizes arrive after binding; the count is written as "count/count",
        // e.g. 3 gives "3/3".
        GlobalScope.async {
            // The lambda runs with recordDao's object as receiver. The binder gets the
            // package-level ViewHolder built on the same itemView, not this adapter's nested one.
            database.recordDao(messageContext){
                ChatImagesBinder(recordList, taskRecord, com.mobile.fonetool.adapter.ViewHolder(holder.itemView, getItemViewType(position)),
                    tv_send_count, tv_send_size, tv_receive_count, tv_receive_size)(this)
            }
        }

        if (img_cancel != null) {
            // Reports the tap, then shows a confirmation dialog. The lambda given to the dialog
            // sends the cancel command code on the "ioSState" bus.
            img_cancel.setOnClickListener {
                mOnItemClickListener?.onItemClick(it, position)
                  CacheDialog(messageContext,"确定取消任务吗？",mTaskRecords[position]){
                    LiveEventBus.get("ioSState", Int::class.java)
                        .post(AMCommandType.AMCommandSendCancelTask.value)
                }.showPopupWindow()
            }
        }

        if (rl_pause != null) {
            // Toggles pause. State 0 becomes 6 with the play icon and a pause command, and any
            // other state becomes 0 with the pause icon and a resume command. For example, a row
            // in state 6 goes back to 0.
            rl_pause.setOnClickListener {
                mOnItemClickListener?.onItemClick(it, position)
                when (mTaskRecords[position].state) {
                    0 -> {
                        mTaskRecords[position].state = 6
                        img_pause?.setImageResource(R.mipmap.icon_play_54px)
                        LiveEventBus.get("ioSState", Int::class.java)
                            .post(AMCommandType.AMCommandSendPauseTask.value)
                        // The new state is written in the background, while notifyDataSetChanged
                        // redraws every row at once from the in-memory state.
                        GlobalScope.async {
                            UpdateTaskFromDatabase(this@MessageAdapter, messageContext, position)(this)
                        }
                        notifyDataSetChanged()
                    }
                    else -> {
                        mTaskRecords[position].state = 0
                        img_pause?.setImageResource(R.mipmap.icon_pause_54px)
                        LiveEventBus.get("ioSState", Int::class.java)
                            .post(AMCommandType.AMCommandSendResumeTask.value)
                        GlobalScope.async {
                            UpdateTaskFromDatabase(this@MessageAdapter, messageContext, position)(this)
                        }
                        notifyDataSetChanged()
                    }
                }
            }
        }
        // Returning true consumes long presses, so a long press does not also fire the click
        // listener.
        holder.itemView.setOnLongClickListener { //自定义长按事件
            return@setOnLongClickListener true
        }

        // Only the last row shows progress. For example, with 5 records only position 4 gets the
        // bar set, and its pause control is shown once progress is above 0.
        if (mTaskRecords.size - 1 == position){
            progressSend?.progress = progress
            if (progress > 0) {
                if (null != rl_pause) {
                    rl_pause.visibility = View.VISIBLE
                }
            } else if (progress == 100) {
                if (null != rl_pause) {
                    rl_pause.visibility = View.GONE
                }
            }
        }
        // For received rows the state picks the status text. Unlisted states show the file name,
        // so the path /a/b/c.mp4 gives c.mp4.
        if (taskRecord.from == Message.OTHER) {
            when (mTaskRecords[position].state) {
                0 -> {
                    holder.text(R.id.item_chat_receive_content, "接收完成")
                }
                // States 5 and 7 both show the failed text and the error icon. State 7 also makes
                // the cancel icon visible.
                5 -> {
                    if (null != rl_pause) {
                        rl_pause.visibility = View.GONE
                    }
                    if (img_cancel != null) {
                        img_cancel.setImageResource(R.mipmap.icon_error)
                    }
                    holder.text(R.id.item_chat_receive_content, "接收失败")
                }
                3 -> {
                    // While receiving, the count view is hidden.
                    holder.text(R.id.item_chat_receive_content, "正在接收文件")
                    holder.text(R.id.tv_receive_state, "正在接收")
                    tv_receive_count?.visibility = View.GONE
                }
                7 -> {
                    if (null != img_cancel) {
                        img_cancel.visibility = View.VISIBLE
                    }
                    if (img_cancel != null) {
                        img_cancel.setImageResource(R.mipmap.icon_error)
                    }
                    holder.text(R.id.item_chat_receive_content, "接收失败")
                }
                else -> {
                    holder.text(R.id.item_chat_receive_content, taskRecord.path.substringAfterLast(File.separator))
                }
            }
            // Shows the record's date in the pattern yyyy-MM-dd HH:mm:ss.
            holder.text(R.id.tv_receive_date, taskRecord.date.formatDate("yyyy-MM-dd HH:mm:ss"))

        } else if (taskRecord.from == Message.SELF) {
            // For sent rows, states 0 and 4 both show complete and hide pause and cancel. States 5
            // and 7 show failed, and 6 shows paused. Other states change none of these views.
            when (mTaskRecords[position].state) {
                0 -> {
                    if (null != rl_pause) {
                        rl_pause.visibility = View.GONE
                    }
                    if (null != img_cancel) {
                        img_cancel.visibility = View.GONE
                    }
                    holder.text(R.id.item_chat_send_content, "发送完成")
                }
                4 -> {
                    if (null != rl_pause) {
                        rl_pause.visibility = View.GONE
                    }
                    if (null != img_cancel) {
                        img_cancel.visibility = View.GONE
                    }
                    holder.text(R.id.item_chat_send_content, "发送完成")
                }
                7 -> {
                    if (null != rl_pause) {
                        rl_pause.visibility = View.GONE
                    }
                    if (null != img_cancel) {
                        img_cancel.setImageResource(R.mipmap.icon_error)
                    }
                    holder.text(R.id.item_chat_send_content, "发送失败")
                }
                5 -> {
                    if (null != rl_pause) {
                        rl_pause.visibility = View.GONE
                    }
                    if (img_cancel != null) {
                        img_cancel.setImageResource(R.mipmap.icon_error)
                    }
                    holder.text(R.id.item_chat_send_content, "发送失败")
                }
                6 -> {
                    // The play icon and close icon match what a pause tap sets, so a rebound
                    // paused row looks the same.
                    if (img_pause != null) {
                        img_pause.setImageResource(R.mipmap.icon_play_54px)
                    }
                    if (img_cancel != null) {
                        img_cancel.setImageResource(R.mipmap.icon_close)
                    }
                    holder.text(R.id.item_chat_send_content, "任务已暂停")
                }
            }
            holder.text(
                R.id.tv_send_date, taskRecord.date.formatDate("yyyy-MM-dd HH:mm:ss")
            )
        }

        // Opens the history screen for the record's parent task, passing id and from as extras. A
        // second tap within CLICK_DELAY_TIME (1000 ms) of the first is ignored.
        holder.itemView.setOnClickListener() {
            if (mButtonClicked) return@setOnClickListener
            val intent = Intent(holder.itemView.context, HistoryCountActivity::class.java)
            intent.putExtra("id", mTaskRecords[position].taskParentId)
            intent.putExtra("from", mTaskRecords[position].from)
            holder.itemView.context.startActivity(intent)
            LogUtil.i("P" + position + "parent id" + mTaskRecords[position].taskParentId)
            mButtonClicked = true
            // The reset is posted, not run at once, so the flag stays set for the full delay.
            mHandler.postDelayed({ mButtonClicked = false }, CLICK_DELAY_TIME)
        }
    }

    /**
     * Declared after the methods but set when the adapter is constructed, so the click lambdas
     * created during binding can use them.
     */
    private val CLICK_DELAY_TIME: Long = 1000
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the adapter, and
     * the flag reset runs on that thread.
     */
    private val mHandler = Handler()
    class ViewHolder(itemView: View,from:Int) : RecyclerView.ViewHolder(itemView) {
        fun text(@IdRes viewId:Int, value: CharSequence){
            // Throws NullPointerException if the layout has no view with this id. Use view() for
            // ids that may be missing.
            itemView.findViewById<TextView>(viewId)!!.text = value
        }
        fun view(@IdRes viewId: Int):View?{
            return itemView.findViewById(viewId)
        }
    }


    /**
     * Appends and notifies only the new range. For example, 4 existing rows plus 3 new records
     * gives inserts at positions 4 to 6.
     */
    fun add(taskRecords: Collection<TaskRecord>) {
        val start = mTaskRecords.size
        mTaskRecords.addAll(taskRecords)
        notifyItemRangeInserted(start, taskRecords.size)
    }


    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    fun update(taskRecord: TaskRecord, progress: Int) {
        // indexOf relies on TaskRecord equality. The progress is stored for the whole adapter and
        // the found row is rebound, which shows the value only if that row is last.
        val index = this.mTaskRecords.indexOf(taskRecord)
        this.progress = progress
        notifyItemChanged(index)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun cancel() {
        // The list must not be empty, since last() throws on an empty list. Only the last record
        // is marked 7 and written.
        mTaskRecords.last().state = 7
        // The write runs in the background, and notifyDataSetChanged below does not wait for it.
        GlobalScope.async {
            database.recordDao(messageContext){
                CancelTaskUpdater(this@MessageAdapter)(this)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Receives the view and bound position of pause and cancel taps.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }
}
