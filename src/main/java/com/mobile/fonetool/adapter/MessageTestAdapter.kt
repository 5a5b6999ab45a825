/*
 * Binds transfer task records to chat-style list rows, choosing a send or receive layout from each
 * record's from value. For each row, convert fills up to four resource thumbnails, then sets the
 * status text, finished count, size or speed, and the pause and cancel controls from the record's
 * numeric state. Progress and speed come from adapter-wide fields set by update and updateSize,
 * together with GlobalConstant values. Only the row whose position equals pos shows them in its
 * bar and size label. Pause, resume and cancel clicks either change the record directly or open a
 * CacheDialog, and clicking an idle row opens HistoryCountActivity behind a one-second debounce
 * flag.
 */
package com.mobile.fonetool.adapter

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
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mobile.fonetool.R
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.model.AMFileModelType
import com.mobile.fonetool.model.Message
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.model.TaskRecordWithReceive
import com.mobile.fonetool.model.formatDate
import com.mobile.fonetool.repository.DataBaseDataSource
import com.mobile.fonetool.ui.activity.HistoryCountActivity
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.MediaFile
import com.mobile.fonetool.utils.formatSizeThousand
import com.mobile.fonetool.view.CacheDialog
import java.io.File
import kotlin.math.abs
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Adapter over TaskRecordWithReceive rows. The layout passed to the base class is only a default,
 * because onCreateViewHolder inflates a layout per view type.
 */
class MessageTestAdapter(context: Context, data: MutableList<TaskRecordWithReceive>) :
    BaseQuickAdapter<TaskRecordWithReceive, BaseViewHolder>(
        R.layout.rv_chat_send, data
    ) {
    private val list: List<TaskRecordWithReceive> = data
    private var progressSend: ProgressBar? = null
    /**
     * Last percentage passed to update, shared by all rows. Every row in state 3 prints this value
     * in its status text, but only row pos also moves its progress bar.
     */
    private var progress = 0
    /**
     * Adapter position of the row most recently named by update or updateSize. It starts at 0, so
     * row 0 counts as the active row until one of them is called.
     */
    private var pos = 0
    /**
     * Copy of GlobalConstant.processSize, taken whenever the active row in state 3 shows its
     * speed.
     */
    private var oldSpeed: Long = 0
    /**
     * Debounce flag for opening the history screen. It is adapter-wide, so one accepted click
     * blocks every row until the delayed reset runs.
     */
    private var mButtonClicked = false
    private val CLICK_DELAY_TIME: Long = 1000 // 防抖延迟时间，单位为毫秒

    // Handler用于处理延迟操作
    private val mHandler = Handler()
    /**
     * Built lazily on first access, so creating the adapter does not construct a
     * DataBaseDataSource.
     */
    val database by lazy { DataBaseDataSource() }

    /**
     * Returns the record's from value unchanged as the view type, so onCreateViewHolder receives
     * exactly that value.
     */
    override fun getItemViewType(position: Int): Int {
        val taskRecordWithReceive = data[position]

        return taskRecordWithReceive.taskRecord.from
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder?
        val layout = if (viewType == Message.SELF) {
            R.layout.rv_chat_send
        } else if (viewType == Message.OTHER) {
            R.layout.rv_chat_receive
        } else {
            R.layout.rv_chat_send
        }
        val view: View =
            LayoutInflater.from(parent.context).inflate(layout, parent, false)
        holder = BaseViewHolder(view)
        return holder
    }

    /**
     * Binds one row in two passes. The thumbnail pass splits on from == 0 (send views) versus
     * anything else (receive views). The text-and-controls pass splits on Message.OTHER versus
     * Message.SELF. That second pass sets visibility for only some views in each state, so a
     * recycled row keeps its earlier settings for the rest.
     */
    override fun convert(holder: BaseViewHolder, item: TaskRecordWithReceive) {

        // This local list shadows the field of the same name. Everything below, including the
        // finished count, reads this item's resources.
        val list: List<ReceiveResourcesEntity> = item.resources
        // At most four thumbnail slots exist: with 7 resources count is 4, and with 2 resources it
        // is 2.
        val count = if ((list.size > 4)) 4 else list.size
        if (item.taskRecord.from == 0) {
            val rlMore = holder.getView<RelativeLayout>(R.id.rl_send_more)
            val imgMore = holder.getView<ImageView>(R.id.img_send_more)
            val imgSend1 = holder.getView<ImageView>(R.id.img_send_chat1)
            val imgSend2 = holder.getView<ImageView>(R.id.img_send_chat2)
            val imgSend3 = holder.getView<ImageView>(R.id.img_send_chat3)
            val imgSend4 = holder.getView<ImageView>(R.id.img_send_chat4)
            val progressSend = holder.getView<ProgressBar>(R.id.progress_send)
            // Only the row last named by update or updateSize sets its bar. Other rows leave the
            // bar at whatever progress it already held.
            if (pos == holder.adapterPosition) {
                progressSend.setProgress(progress)
            }

            // 加载图片

            imgSend1.setImageDrawable(null)
            // All four slots are cleared first, so a reused row shows no thumbnails from an
            // earlier item in slots at or beyond count.
            imgSend2.setImageDrawable(null)
            imgSend3.setImageDrawable(null)
            imgSend4.setImageDrawable(null)
            val array = arrayOf(
                imgSend1,
                imgSend2,
                imgSend3,
                imgSend4
            )
            // Picks an image per resource. A contact type gets the contacts image and an audio
            // file name gets the music image. Anything else loads the file at that path when it
            // exists, otherwise the generic document icon.
            for (i in 0 until count) {
                val isExtendCard = list[i].type == AMFileModelType.AMContact.value
                val isExtend = if (isExtendCard) {
                    false
                } else {
                    MediaFile.isAudioFileType(list[i].name)
                }
                if (isExtendCard) {
                    Glide.with(array[i]).load(R.mipmap.img_contacts_default)
                        .into(array[i])
                } else if (isExtend) {
                    Glide.with(array[i]).load(R.mipmap.img_music_default)
                        .into(array[i])
                } else {
                    // The resource name is treated as a file path here.
                    val file = File(list[i].name)
                    if (file.exists()) {
                        Glide.with(context).load(file)
                            .placeholder(R.mipmap.img_other_documents)
                            .error(R.mipmap.img_other_documents).into(array[i])
                    } else {
                        Glide.with(context)
                            .load(R.mipmap.img_other_documents)
                            .placeholder(R.mipmap.img_other_documents)
                            .error(R.mipmap.img_other_documents).into(array[i])
                    }
                }
                // Every pass sets the more overlay, so the last pass decides. The overlay is
                // visible only when count reaches 4 and hidden for 1 to 3. With no resources the
                // loop does not run, and both views keep their prior visibility.
                if (i == 3) {
                    rlMore.visibility = View.VISIBLE
                    imgMore.visibility = View.VISIBLE
                } else {
                    rlMore.visibility = View.GONE
                    imgMore.visibility = View.GONE
                }
            }
        } else {
            val rlMore = holder.getView<RelativeLayout>(R.id.rl_receive_more)
            val imgMore = holder.getView<ImageView>(R.id.img_receive_more)
            val imgReceive1 = holder.getView<ImageView>(R.id.img_receive_chat1)
            val imgReceive2 = holder.getView<ImageView>(R.id.img_receive_chat2)
            val imgReceive3 = holder.getView<ImageView>(R.id.img_receive_chat3)
            val imgReceive4 = holder.getView<ImageView>(R.id.img_receive_chat4)
            val progressReceive = holder.getView<ProgressBar>(R.id.progress_receive)

            // 更新进度条
            if (pos == holder.adapterPosition) {
                progressReceive.setProgress(progress)
            }

            // 加载图片
            imgReceive1.setImageDrawable(null)
            imgReceive2.setImageDrawable(null)
            imgReceive3.setImageDrawable(null)
            imgReceive4.setImageDrawable(null)
            val array = arrayOf(
                imgReceive1,
                imgReceive2,
                imgReceive3,
                imgReceive4
            )
            // Chooses images the same way as the send loop, but adds document placeholders to the
            // contact and audio images.
            for (i in 0 until count) {
                val isExtendCard = list[i].type == AMFileModelType.AMContact.value
                val isExtend = if (isExtendCard) {
                    false
                } else {
                    MediaFile.isAudioFileType(list[i].name)
                }
                if (isExtendCard) {
                    Glide.with(array[i]).load(R.mipmap.img_contacts_default)
                        .placeholder(R.mipmap.img_other_documents).into(array[i])
                } else if (isExtend) {
                    Glide.with(array[i]).load(R.mipmap.img_music_default)
                        .placeholder(R.mipmap.img_other_documents)
                        .error(R.mipmap.img_other_documents).into(array[i])
                } else {
                    // An existing path is loaded from its string form; otherwise the code falls
                    // through to the document icon.
                    val file1 = File(list[i].name)
                    if (file1.exists()) {
                        Glide.with(array[i]).load(list[i].name)
                            .placeholder(R.mipmap.img_other_documents)
                            .error(R.mipmap.img_other_documents).into(array[i])
                    } else {
                        val file = File(list[i].name)
                        if (file.exists()) {
                            Glide.with(context).load(file).into(array[i])
                        } else {
                            Glide.with(context).load(R.mipmap.img_other_documents)
                                .into(array[i])
                        }
                    }
                }
                // The more overlay follows the same last-pass rule as on the send side.
                if (i == 3) {
                    rlMore.visibility = View.VISIBLE
                    imgMore.visibility = View.VISIBLE
                } else {
                    rlMore.visibility = View.GONE
                    imgMore.visibility = View.GONE
                }
            }
        }


        // This pass tests from against Message.OTHER and Message.SELF rather than 0. A from value
        // matching neither gets thumbnails but no text or controls.
        if (item.taskRecord.from == Message.OTHER) {
            val tvReceiveCount = holder.getView<TextView>(R.id.tv_receive_count)
            val imgReceiveFileCancel = holder.getView<ImageView>(R.id.img_receive_file_cancel)
            val rlPause = holder.getView<RelativeLayout>(R.id.rl_receive_pause)
            val imgPause = holder.getView<ImageView>(R.id.img_receive_pause)
            val tvReceiveSize = holder.getView<TextView>(R.id.tv_receive_size)
            val tvReceiveTime = holder.getView<TextView>(R.id.tv_receive_date)
            // Counts this item's resources whose isFinish is true, for the count label below.
            val number = list.count { it.isFinish }
            holder.setText(
                R.id.tv_receive_size,
                item.taskRecord.size.formatSizeThousand()
            )

            // For the active row while transferring (state 3), the speed replaces the size label.
            // abs stops a negative GlobalConstant.currentSpeedSize from printing with a minus
            // sign.
            if (pos == holder.adapterPosition) {
                if (item.taskRecord.state == 3) {
                    val speedSize = abs(GlobalConstant.currentSpeedSize)
                    tvReceiveSize.text = speedSize.formatSizeThousand() + "/s"
                    oldSpeed = GlobalConstant.processSize
                }
            }
            // Example: 3 finished resources and a task count of 10 give the label 3/10.
            holder.setText(
                R.id.tv_receive_count,
                number.toString() + "/" + item.taskRecord.count
            )

            // The record is looked up again by adapter position at click time, rather than taken
            // from the item captured when the row was bound.
            rlPause.setOnClickListener {
                val position = holder.adapterPosition
                val chat: TaskRecordWithReceive = getItem(position)
                // State 3 (in progress) asks for confirmation before pausing to state 6; any other
                // state resumes to 3 at once. Both paths save the record and then post the command.
                if (chat.taskRecord.state == 3) {
                    val dialog = CacheDialog(
                        context,
                        context.resources.getString(R.string.TaskDetailButtonPasuse),
                        chat.taskRecord,
                        ConvertPauseCallback(chat, imgPause, this@MessageTestAdapter)
                    )
                    dialog.showPopupWindow()
                }else{
                    // On resume, the state and icon change before the coroutine starts.
                    // notifyDataSetChanged then rebinds every row, so the state 3 layout appears
                    // at once.
                    chat.taskRecord.state = 3
                    imgPause.setImageResource(R.mipmap.icon_pause_54px)
                    // GlobalScope.async runs convertResumeRecord outside any screen lifecycle, and
                    // its Deferred result is never awaited here.
                    GlobalScope.async {
                        convertResumeRecord(this@MessageTestAdapter, chat)
                    }
                    notifyDataSetChanged()
                }
            }

            // Unlike the pause listener, the state test reads item as it was bound, while the
            // record handed to the dialog is looked up again by position.
            imgReceiveFileCancel.setOnClickListener {
                // A cancelled (7) or failed (5) task ignores the click; every other state asks for
                // confirmation first.
                if (item.taskRecord.state == 7) {
                    // 任务已取消
                } else if (item.taskRecord.state == 5) {
                    // 任务已失败
                } else {
                    val position = holder.adapterPosition
                    val chat: TaskRecordWithReceive = getItem(position)
                    val dialog = CacheDialog(
                        context,
                        context.resources.getString(R.string.TaskCancelCurrentTips),
                        chat.taskRecord,
                        ClickConfirmLambda(chat, this@MessageTestAdapter)
                    )
                    dialog.showPopupWindow()
                }
            }

            val resources = context.resources

            // The date label is reset to visible before the when, because states 2, 3 and 6 hide
            // it and a reused row would otherwise stay hidden.
            tvReceiveTime.visibility = View.VISIBLE
            when (item.taskRecord.state) {
                2 -> {
                    holder.setText(
                        R.id.item_chat_receive_content,
                        resources.getString(R.string.TaskWating)
                    )
                    tvReceiveCount.visibility = View.GONE
                    imgReceiveFileCancel.visibility = View.GONE
                    rlPause.visibility = View.GONE
                    tvReceiveTime.visibility = View.INVISIBLE

                }

                // progress is the adapter-wide value. After update(2, 40), any receiving row that
                // rebinds here reads 40%, not only row 2.
                3 -> {
                    holder.setText(
                        R.id.item_chat_receive_content,
                        resources.getString(R.string.TaskReceiving) + progress + "%"
                    )
                    tvReceiveCount.visibility = View.GONE
                    imgReceiveFileCancel.visibility = View.VISIBLE
                    imgReceiveFileCancel.setImageResource(R.mipmap.icon_close)
                    imgPause.setImageResource(R.mipmap.icon_pause_54px)
                    rlPause.visibility = View.VISIBLE
                    tvReceiveTime.visibility = View.INVISIBLE

                }

                4 -> {
                    holder.setText(
                        R.id.item_chat_receive_content,
                        resources.getString(R.string.TaskReceiveSuccess)
                    )
                    // Only state 4 writes tv_receive_state; every other state leaves its text as
                    // it was.
                    holder.setText(
                        R.id.tv_receive_state,
                        "已接收"
                    )
                    tvReceiveCount.visibility = View.VISIBLE
                    imgReceiveFileCancel.visibility = View.GONE
                    rlPause.visibility = View.GONE
                    tvReceiveSize.setText(item.taskRecord.size.formatSizeThousand())
                    tvReceiveSize.visibility = View.VISIBLE
                }

                // State 0 shows the same cancelled text as state 7, but keeps the cancel view
                // visible with the error icon.
                0 -> {
                    imgReceiveFileCancel.visibility = View.VISIBLE
                    imgReceiveFileCancel.setImageResource(R.mipmap.icon_error)
                    tvReceiveSize.visibility = View.GONE

                    holder.setText(
                        R.id.item_chat_receive_content,
                        resources.getString(R.string.TaskCanceled)
                    )
                }

                5 -> {
                    imgReceiveFileCancel.visibility = View.VISIBLE
                    imgReceiveFileCancel.setImageResource(R.mipmap.icon_error)
                    holder.setText(
                        R.id.item_chat_receive_content,
                        resources.getString(R.string.TaskReceiveFail)
                    )
                    rlPause.visibility = View.GONE

                }

                6 -> {
                    holder.setText(R.id.item_chat_receive_content, resources.getString(R.string.TaskPaused)
                    )
                    tvReceiveCount.visibility = View.GONE
                    imgReceiveFileCancel.visibility = View.VISIBLE
                    rlPause.visibility = View.VISIBLE
                    tvReceiveSize.visibility = View.GONE
                    tvReceiveTime.visibility = View.INVISIBLE
                    // The play icon here means the next click on rlPause takes the resume path,
                    // because the state is not 3.
                    imgPause.setImageResource(R.mipmap.icon_play_54px)

                }

                7 -> {
                    imgReceiveFileCancel.visibility = View.GONE
                    tvReceiveSize.visibility = View.GONE
                    rlPause.visibility = View.GONE
                    holder.setText(
                        R.id.item_chat_receive_content,
                        resources.getString(R.string.TaskCanceled)
                    )
                }

                8 -> {
                    imgReceiveFileCancel.visibility = View.GONE
                    tvReceiveSize.visibility = View.GONE
                    rlPause.visibility = View.GONE
                    holder.setText(
                        R.id.item_chat_receive_content,
                        resources.getString(R.string.TaskRemoteCanceled)
                    )
                }

                else -> {
                    // For any state not listed, the content shows the file name: the part of path
                    // after the last separator, so a/b/c.jpg gives c.jpg.
                    holder.setText(
                        R.id.item_chat_receive_content,item.taskRecord.path.substringAfterLast(
                        File.separator))
                }

            }

            // The date is written with this pattern in every state.
            holder.setText(
                R.id.tv_receive_date,
                formatDate(item.taskRecord.date, "yyyy-MM-dd HH:mm:ss")
            )
        } else if (item.taskRecord.from == Message.SELF) {
            // The send side mirrors the receive side, except that cancel uses StopConfirmLambda,
            // pause uses ToggleStateCallback and resume uses ResumeTaskAction.
            val imgPause = holder.getView<ImageView>(R.id.img_send_pause)
            val tvSendTime = holder.getView<TextView>(R.id.tv_send_date)
            val rlPause = holder.getView<RelativeLayout>(R.id.rl_send_pause)
            val imgSendFileCancel = holder.getView<ImageView>(R.id.img_file_send_cancel)
            val tvSendCount = holder.getView<TextView>(R.id.tv_send_count)
            val tvSendSize = holder.getView<TextView>(R.id.tv_send_size)
            val number = list.count { it.isFinish }
            holder.setText(
                R.id.tv_send_count,
                    number.toString() + "/" + item.taskRecord.count
            )
            holder.setText(
                R.id.tv_send_size,
                item.taskRecord.size.formatSizeThousand()
            )

            // The active sending row shows its speed under the same rule as on the receive side.
            if (pos == holder.adapterPosition) {
                if (item.taskRecord.state == 3) {
                    val speedSize = abs(GlobalConstant.currentSpeedSize)
                    tvSendSize.text = speedSize.formatSizeThousand() + "/s"
                    oldSpeed = GlobalConstant.processSize
                }
            }

            imgSendFileCancel.setOnClickListener {
                val resources = context.resources

                // A cancelled (7) or failed (5) task ignores the click; any other state opens the
                // confirmation dialog.
                if (item.taskRecord.state == 7) {
                    // 任务已取消
                } else if (item.taskRecord.state == 5) {
                    // 任务已失败
                } else {
                    val position = holder.adapterPosition
                    val chat: TaskRecordWithReceive = getItem(position)
                    val dialog = CacheDialog(
                        context,
                        resources.getString(R.string.TaskCancelCurrentTips),
                        chat.taskRecord,
                        StopConfirmLambda(chat, this@MessageTestAdapter)
                    )
                    dialog.showPopupWindow()
                }
            }

            // The record is fetched by adapter position at click time. State 3 confirms the pause
            // through a dialog; any other state resumes directly.
            rlPause.setOnClickListener {
                val position = holder.adapterPosition
                val chat: TaskRecordWithReceive = getItem(position)
                if (chat.taskRecord.state == 3) {
                    val dialog = CacheDialog(
                        context,
                        context.resources.getString(R.string.TaskDetailButtonPasuse),
                        chat.taskRecord,
                        ToggleStateCallback(this@MessageTestAdapter, chat, imgPause)
                    )
                    dialog.showPopupWindow()

                }else{
                    chat.taskRecord.state = 3
                    imgPause.setImageResource(R.mipmap.icon_pause_54px)
                    GlobalScope.async {
                        // ResumeTaskAction is built with the adapter and record, then invoked with
                        // the coroutine's own scope.
                        ResumeTaskAction(this@MessageTestAdapter, chat)(this)
                    }
                    notifyDataSetChanged()
                }
            }

            // Defaults applied before the when: cancel hidden, date and count shown. Each state
            // overrides some of these, and a state with no branch keeps them along with the
            // previous content text.
            imgSendFileCancel.visibility = View.GONE
            tvSendTime.visibility = View.VISIBLE
            tvSendCount.visibility = View.VISIBLE
            val resources = context.resources
            when (item.taskRecord.state) {
                // State 0 is labelled with the sent-successfully text, the same text as state 4.
                0 -> {

                    imgSendFileCancel?.let {
                        it.visibility = View.GONE

                    }

                    holder.setText(
                        R.id.item_chat_send_content,
                        resources.getString(R.string.TaskSendSuccess)
                    )
                    rlPause.visibility = View.GONE
                }

                // State 2 ends with the cancel view hidden, because the later GONE assignment
                // overrides the earlier VISIBLE.
                2 -> {
                    holder.setText(R.id.item_chat_send_content, resources.getString(R.string.TaskWating))
                    imgSendFileCancel.visibility = View.VISIBLE
                    rlPause.visibility = View.GONE

                    tvSendCount.visibility = View.GONE
                    tvSendTime.visibility = View.INVISIBLE
                    imgSendFileCancel.visibility = View.GONE
                }

                3 -> {
                    // This percentage is the shared progress field, so it can reflect another
                    // row's last update.
                    holder.setText(
                        R.id.item_chat_send_content,
                        resources.getString(R.string.TaskSending) + progress + "%"
                    )
                    imgSendFileCancel.visibility = View.VISIBLE
                    rlPause.visibility = View.VISIBLE
                    tvSendCount.visibility = View.GONE
                    tvSendTime.visibility = View.INVISIBLE

                }

                4 -> {
                    imgSendFileCancel.visibility = View.GONE
                    rlPause.visibility = View.GONE
                    holder.setText(R.id.item_chat_send_content, resources.getString(R.string.TaskSendSuccess))
                    tvSendSize.text = item.taskRecord.size.formatSizeThousand()
                    tvSendSize.visibility = View.VISIBLE

                }

                5 -> {
                    imgSendFileCancel.visibility = View.VISIBLE
                    rlPause.visibility = View.GONE
                    imgSendFileCancel.setImageResource(R.mipmap.icon_error)
                    holder.setText(R.id.item_chat_send_content, resources.getString(R.string.TaskSendFailed))
                }

                // The paused state shows the play icon and the close icon on the cancel view, so
                // the next pause click resumes the task.
                6 -> {
                    item.taskRecord.state = 6
                    imgPause.visibility = View.VISIBLE

                    tvSendSize.visibility = View.GONE
                    tvSendCount.visibility = View.GONE
                    imgSendFileCancel.visibility = View.VISIBLE

                    rlPause.visibility = View.VISIBLE
                    tvSendTime.visibility = View.INVISIBLE
                    imgPause.setImageResource(R.mipmap.icon_play_54px)
                    imgSendFileCancel.setImageResource(R.mipmap.icon_close)

                    holder.setText(R.id.item_chat_send_content, resources.getString(R.string.TaskPaused))
                }

                7 -> {
                    imgSendFileCancel.visibility = View.GONE
                    tvSendSize.visibility = View.GONE
                    rlPause.visibility = View.GONE
                    holder.setText(R.id.item_chat_send_content, resources.getString(R.string.TaskCanceled))
                }

                8 -> {
                    imgSendFileCancel.visibility = View.GONE
                    tvSendSize.visibility = View.GONE
                    rlPause.visibility = View.GONE
                    holder.setText(
                        R.id.item_chat_send_content,
                        resources.getString(R.string.TaskRemoteCanceled)
                    )
                }
            }

            holder.setText(
                R.id.tv_send_date,
                formatDate(item.taskRecord.date, "yyyy-MM-dd HH:mm:ss")
            )
        }

        // 设置条目点击事件
        holder.itemView.setOnClickListener {
            // The history screen opens only for rows that are not transferring (3), paused (6) or
            // waiting (2), and only when no open happened in the last CLICK_DELAY_TIME ms. The
            // empty branches drop the click.
            if (mButtonClicked) {
                // 点击过于频繁
            } else if (item.taskRecord.state == 3) {
                // 传输进行中
            } else if (item.taskRecord.state == 6) {
                // 传输已暂停
            } else if (item.taskRecord.state == 2) {
                // 等待传输
            } else {
                val position = holder.adapterPosition
                LogUtil.e("点击的item 的列表位置" + position)

                val intent = Intent(holder.itemView.context, HistoryCountActivity::class.java)
                // The history screen receives the parent task id as extra "id" and the direction
                // as extra "from".
                intent.putExtra("id", item.taskRecord.taskParentId)
                intent.putExtra("from", item.taskRecord.from)
                holder.itemView.context.startActivity(intent)

                LogUtil.i("parent id" + item.taskRecord.taskParentId)

                // The flag is set after startActivity. mHandler clears it 1000 ms later; it was
                // created with the no-argument Handler constructor, so it runs on the looper of
                // the thread that built the adapter.
                mButtonClicked = true
                mHandler.postDelayed(
                    {
                        mButtonClicked = false //按钮点完之后恢复可点击状态
                    },
                    (CLICK_DELAY_TIME)
                )
            }
        }
    }
    /**
     * Marks row index as active with the given percentage and rebinds only that row. Example:
     * update(5, 60) sets pos to 5 and progress to 60, so row 5 shows 60 in its bar and, in state
     * 3, in its text.
     */
    fun update(index: Int, progress: Int) {
        pos = index
        this.progress = progress
        notifyItemChanged(index)
    }

    /**
     * Moves the active row without touching progress. The rebind refreshes the speed label from
     * GlobalConstant and reuses the last percentage.
     */
    fun updateSize(index: Int) {
        pos = index
        notifyItemChanged(index)
    }

    /**
     * The argument is not read; the call only rebinds every row, so state changes already made to
     * the records appear.
     */
    fun cancel(taskRecord: TaskRecord) {
        notifyDataSetChanged()
    }

}
