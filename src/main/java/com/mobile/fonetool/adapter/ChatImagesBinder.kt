/*
 * Loads the history records of a task's parent from the DAO and shows up to four of them as
 * previews in a list row, using either the receive slots or the send slots. invoke stores the
 * records in the shared Ref.ObjectRef holder. The private helpers then read them back through that
 * holder, so they rely on invoke having filled it first. Each image is loaded with Glide on the
 * main dispatcher. After that, the count and size labels for the chosen side are set.
 */
package com.mobile.fonetool.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.mobile.fonetool.R
import com.mobile.fonetool.model.AMFileModelType
import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.formatSizeThousand

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChatImagesBinder(
    private val list: Ref.ObjectRef<List<Record>?>,
    private val taskRecord: TaskRecord,
    private val holder: ViewHolder,
    private val tvSendCount: TextView?,
    private val tvSendSize: TextView?,
    private val tvReceiveCount: TextView?,
    private val tvReceiveSize: TextView?,
) {
    /**
     * taskRecord.taskParentId must be non-null here, because the !! throws otherwise. The result
     * is always a success wrapper with a null payload.
     */
    suspend operator fun invoke(dao: RecordDao): DataWrap<Any?> {
        // The previous content of the shared holder is replaced, so the helpers below index into
        // this fresh list.
        list.element = dao.historyRecords(taskRecord.taskParentId!!)
        LogUtil.i("taskRecord.taskParentId${taskRecord.taskParentId}===list===${list.element?.size}")
        // At most four preview images are shown
        val length = if (list.element!!.size > 4) 4 else list.element!!.size
        // For example, 7 records give 4 slots, 2 records give 2, and an empty list gives 0, which
        // skips the loop entirely.
        LogUtil.i("taskRecord.from" + taskRecord.from + "====length====" + length)
        // A from value of 0 selects the send slots and labels; any other value selects the receive
        // ones.
        return if (taskRecord.from != 0) {
            val chat1 = holder.view<ImageView>(R.id.img_receive_chat1) as ImageView
            val chat2 = holder.view<ImageView>(R.id.img_receive_chat2) as ImageView
            val chat3 = holder.view<ImageView>(R.id.img_receive_chat3) as ImageView
            val chat4 = holder.view<ImageView>(R.id.img_receive_chat4) as ImageView
            val chatArray = arrayOf(chat1, chat2, chat3, chat4)
            // Only the first length slots are loaded. With 2 records, slots 3 and 4 are left as
            // they were.
            for (index in 0 until length) {
                // Each slot switches to the main dispatcher separately, since Glide's into()
                // touches the view.
                withContext(Dispatchers.Main) {
                    setReceiveImage(chatArray, index)
                }
            }
            // The count appears twice, so a count of 5 reads "5/5".
            tvReceiveCount?.text = "${taskRecord.count}/${taskRecord.count}"
            tvReceiveSize?.text = taskRecord.size.formatSizeThousand()
            DataWrap.success(null)
        } else {
            val chat1 = holder.view<ImageView>(R.id.img_send_chat1) as ImageView
            val chat2 = holder.view<ImageView>(R.id.img_send_chat2) as ImageView
            val chat3 = holder.view<ImageView>(R.id.img_send_chat3) as ImageView
            val chat4 = holder.view<ImageView>(R.id.img_send_chat4) as ImageView
            val chatArray = arrayOf(chat1, chat2, chat3, chat4)
            for (index in 0 until length) {
                withContext(Dispatchers.Main) {
                    setSendImage(chatArray, index)
                }
            }
            tvSendCount?.text = "${taskRecord.count}/${taskRecord.count}"
            tvSendSize?.text = taskRecord.size.formatSizeThousand()
            DataWrap.success(null)
        }
    }

    // invoke: one preview per slot, contacts with the default avatar, files by their path
    private fun setReceiveImage(array: Array<ImageView>, index: Int) {
        val record = list.element!![index]
        // Contacts always get the fixed avatar, whatever their path holds.
        if (record.type == AMFileModelType.AMContact.value) {
            Glide.with(array[index]).load(R.mipmap.img_contacts_default).into(array[index])
        } else {
            // If the path cannot be loaded, the documents placeholder is shown instead.
            Glide.with(array[index]).load(record.path).error(R.mipmap.img_other_documents).into(array[index])
        }
    }

    // invoke: the send side fills its slots the same way
    private fun setSendImage(array: Array<ImageView>, index: Int) = setReceiveImage(array, index)
}
