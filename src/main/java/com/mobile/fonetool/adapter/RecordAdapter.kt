/*
 * Binds history list rows, each holding a task record paired with its state, to the item_history
 * layout. For each row it shows the file name and formatted date, picks a preview by file type,
 * and opens the history detail screen when tapped. The record's path drives the title, the type
 * checks and the image or video preview.
 */
package com.mobile.fonetool.adapter

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.mobile.fonetool.R
import com.mobile.fonetool.io.state.FaildState
import com.mobile.fonetool.io.state.ProcessState
import com.mobile.fonetool.io.state.State
import com.mobile.fonetool.io.state.SuccessState
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.model.formatDate
import com.mobile.fonetool.ui.activity.HistoryDetailActivity
import com.mobile.fonetool.utils.MediaFile

import java.io.File

class RecordAdapter(val action: (Record) -> Unit) : AppListAdapter<Pair<TaskRecord, State>>(
    R.layout.item_history
) {
    override fun onBindViewHolder(
        holder: AppViewHolder,
        position: Int,
        data: Pair<TaskRecord, State>
    ) {
        val preview = holder.view(R.id.item_history_preview) as ImageView
        val state = holder.view(R.id.tv_state) as TextView
        val (record, second) = data
        // Keeps only the text after the last path separator, so "/sdcard/out/clip.mp4" shows as
        // "clip.mp4"; a path with no separator is shown whole.
        holder.text(R.id.item_history_title, record.path.substringAfterLast(File.separator))
        // The pattern uses a 24-hour clock with seconds.
        holder.text(R.id.item_history_date, formatDate(record.date, "yyyy-MM-dd HH:mm:ss"))
        when (second) {
            is ProcessState -> {
            }

            is SuccessState -> {
            }

            is FaildState -> {
            }
            else -> {}
        }
        // All type checks run first on the same path, and the if chain below then decides which
        // one wins. Image is tested before video, then audio, ppt, word, txt, pdf and excel, so a
        // path matching several types takes the earliest branch.
        val image = MediaFile.isImageFileType(record.path);
        val video = MediaFile.isVideoFileType(record.path);
        val audio = MediaFile.isAudioFileType(record.path);
        val pdf = MediaFile.isPDFFileType(record.path);
        val word = MediaFile.isWordFileType(record.path);
        val excel = MediaFile.isExcelFileType(record.path);
        val txt = MediaFile.isTxtFileType(record.path);
        val ppt = MediaFile.isPPTFileType(record.path);
        if (image) {
            // Image and video files load from the path itself; the other types get a bundled icon.
            Glide.with(preview).load(record.path).into(preview);
        } else if (video) {
            Glide.with(preview).load(record.path).into(preview);
        } else if (audio) {
            Glide.with(preview).load(R.mipmap.img_music_default).into(preview);
        } else if (ppt) {
            Glide.with(preview).load(R.mipmap.img_pdf).into(preview);
        } else if (word) {
            Glide.with(preview).load(R.mipmap.img_word).into(preview);
        } else if (txt) {
            Glide.with(preview).load(R.mipmap.img_txt).into(preview);
        } else if (pdf) {
            Glide.with(preview).load(R.mipmap.img_pdf).into(preview);
        } else if (excel) {
            Glide.with(preview).load(R.mipmap.img_excel).into(preview);
        } else {
            // A path that matches none of the checks gets the generic document icon.
            Glide.with(preview).load(R.mipmap.img_other_documents).into(preview);
        }
        // The listener is set again on every bind, replacing the old one, so a recycled row opens
        // the record it currently shows.
        holder.itemView.setOnClickListener {
            val intent = Intent(holder.itemView.context, HistoryDetailActivity::class.java)
            // The extra sent is the parent task id under the key "id".
            intent.putExtra("id", record.taskParentId)
            holder.itemView.context.startActivity(intent)
        }
    }

    fun update(state: State, record: Record?) {
        record ?: return
    }
}
