/*
 * Binds each Record into a selected-file row: the name and formatted size go into two text views,
 * and a preview is picked from the record's path. Photo and video paths are given to Glide so the
 * file itself is rendered. Every other case gets a fixed drawable from the first matching test in
 * the chain, with directories and then a generic document icon as the last fallbacks.
 */
package com.mobile.fonetool.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.mobile.fonetool.R
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.utils.MediaFile
import com.mobile.fonetool.utils.formatSizeThousand

class SelectedFileAdapter(val action: (Record) -> Unit) : AppListAdapter<Record>(R.layout.rv_selected_file_item) {

    override fun onBindViewHolder(holder: AppViewHolder, position: Int, record: Record) {
        holder.text(R.id.item_selected_title, record.name)
        holder.text(R.id.item_size, record.size.formatSizeThousand())
        val imageViewPreview = holder.view(R.id.item_selected_preview) as ImageView
        // All eight type tests run on the path string before any branching, so a path that matches
        // several types shows the icon of whichever type is tested earliest below.
        val isPhoto = MediaFile.isImageFileType(record.path)
        val isVideo = MediaFile.isVideoFileType(record.path)
        val isAudio = MediaFile.isAudioFileType(record.path)
        val isPdf = MediaFile.isPDFFileType(record.path)
        val isWord = MediaFile.isWordFileType(record.path)
        val isExcel = MediaFile.isExcelFileType(record.path)
        val isTxt = MediaFile.isTxtFileType(record.path)
        val isPPT = MediaFile.isPPTFileType(record.path)
        if (isPhoto || isVideo) {
            Glide.with(imageViewPreview).load(record.path).into(imageViewPreview)
        } else if (isAudio) {
            Glide.with(imageViewPreview).load(R.mipmap.img_music_default).into(imageViewPreview)
        } else if (isPPT) {
            Glide.with(imageViewPreview).load(R.mipmap.img_pdf).into(imageViewPreview)
        } else if (isWord) {
            Glide.with(imageViewPreview).load(R.mipmap.img_word).into(imageViewPreview)
        } else if (isTxt) {
            Glide.with(imageViewPreview).load(R.mipmap.img_txt).into(imageViewPreview)
        } else if (isPdf) {
            Glide.with(imageViewPreview).load(R.mipmap.img_pdf).into(imageViewPreview)
        } else if (isExcel) {
            Glide.with(imageViewPreview).load(R.mipmap.img_excel).into(imageViewPreview)
        } else if (record.isDirectory) {
            Glide.with(imageViewPreview).load(R.mipmap.img_contacts_default).into(imageViewPreview)
        } else {
            Glide.with(imageViewPreview).load(R.mipmap.img_other_documents).into(imageViewPreview)
        }
    }
}
