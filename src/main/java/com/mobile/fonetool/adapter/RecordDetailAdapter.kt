/*
 * Binds each received or sent resource to a history row: it shows the file name, formatted size
 * and a send/receive success or failure label, and picks a preview image by file type. Music rows
 * are also collected into musicAllRecordList as they bind, so the view button can open the music
 * player on that whole list at the right index. Videos open the video player and photos or HEIC
 * files open a full-screen viewer. One shared flag and Handler stop repeat clicks for a second
 * across every row.
 */
package com.mobile.fonetool.adapter

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.mobile.fonetool.R
import com.mobile.fonetool.model.AMFileModelType
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.ui.activity.MusicPlayActivity
import com.mobile.fonetool.ui.activity.VideoPlayActivity
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.MediaFile
import com.mobile.fonetool.utils.formatSizeThousand
import com.wanglu.photoviewerlibrary.PhotoViewer
import java.io.File

/**
 * The context supplies string resources and is the activity that the photo viewer starts from;
 * from chooses the send or receive wording.
 */
class RecordDetailAdapter(val context: AppCompatActivity, var from: Int, val action: (Record) -> Unit) :
    AppListAdapter<ReceiveResourcesEntity>(R.layout.item_history) {

    /**
     * Rows add entries only while they are bound, with no duplicate paths, so the list holds only
     * the music rows bound so far, in the order they were first bound.
     */
    var musicAllRecordList = ArrayList<Record>()

    /**
     * 防重复点击功能
     */
    private val CLICK_DELAY_TIME: Long = 1000
    /**
     * This flag is shared by every row, so one click on any row blocks the view buttons of all
     * rows until the delay ends.
     */
    private var mButtonClicked = false
    private val mHandler = Handler()

    /**
     * Each bind sets visibility and the click listener again, because recycled holders keep what
     * an earlier row left.
     */
    override fun onBindViewHolder(holder: AppViewHolder, position: Int, data: ReceiveResourcesEntity) {
        val previewView = holder.view(R.id.item_history_preview) as ImageView
        val tx_state = holder.view(R.id.tv_state) as TextView //状态
        val tv_count_detail_watch = holder.view(R.id.tv_count_detail_watch) as TextView//去查看
        // Contact names are shown as they are; other names are paths, cut after the last
        // separator, so "/a/b/c.jpg" shows "c.jpg", and a name with no separator shows whole.
        if (data.type == AMFileModelType.AMContact.value) {
            holder.text(R.id.item_history_title, data.name!!)
        } else {
            holder.text(R.id.item_history_title, data.name!!.substringAfterLast(File.separator))
        }
        holder.text(R.id.tv_count_size, data.size.formatSizeThousand())
        // The button is reset to visible first, because a failed state or an unviewable type below
        // may hide it again.
        tv_count_detail_watch.visibility = View.VISIBLE

        val res = context.resources

        //完成状态描述：from 为 0 表示发送记录，否则为接收记录
        if (from == 0) {
            if (data.isFinish) {
                tx_state.text = res.getString(R.string.FileExpressSendSuccess)
                //设置颜色
                tx_state.setTextColor(Color.parseColor("#43c117"))
            } else {
                tx_state.text = res.getString(R.string.FileExpressSendFail)
                tx_state.setTextColor(Color.RED)
                // The view button is hidden on a failed transfer, and the type branches below
                // never show it again.
                tv_count_detail_watch.visibility = View.GONE
            }
        } else {
            if (data.isFinish) {
                tx_state.text = res.getString(R.string.FileExpressReceiveSuccess)
                tx_state.setTextColor(Color.parseColor("#43c117"))
            } else {
                tx_state.text = res.getString(R.string.FileExpressReceiveFail)
                tx_state.setTextColor(Color.RED)
                tv_count_detail_watch.visibility = View.GONE
            }
        }

        if (data.name != null) {
            LogUtil.e("data.name" + data.name)
            val isPhoto = MediaFile.isImageFileType(data.name)
            val isVideo = MediaFile.isVideoFileType(data.name)
            val isMusic = MediaFile.isAudioFileType(data.name)

            val isPdf = MediaFile.isPDFFileType(data.name)
            val isWord = MediaFile.isWordFileType(data.name)
            val isExcel = MediaFile.isExcelFileType(data.name)
            val isTxt = MediaFile.isTxtFileType(data.name)
            val isPPt = MediaFile.isPPTFileType(data.name)
            // HEIC gets its own extension check next to the MediaFile checks, and it is previewed
            // and viewed like a photo.
            val isHeic = isHeicFile(data.name!!)

            // The branches are tried in order, so a name that matches several checks takes the
            // first one; the contact branch is reached only when no file-type check matched.
            if (isPhoto || isVideo || isHeic) {
                Glide.with(previewView).load(data.name).error(R.mipmap.img_other_documents).into(previewView)
            } else if (isMusic) {
                Glide.with(previewView).load(R.mipmap.img_music_default).error(R.mipmap.img_other_documents).into(previewView)
                //加入音乐列表，供播放页使用
                if (musicAllRecordList.none { song -> song.path == data.name }) musicAllRecordList.add(
                    Record(
                        System.currentTimeMillis(),
                        data.size, System.currentTimeMillis(),
                        data.name!!,
                        data.name!!,
                        false
                    )
                )
            } else if (isPPt) {
                Glide.with(previewView).load(R.mipmap.img_pdf).into(previewView)
            } else if (isWord) {
                Glide.with(previewView).load(R.mipmap.img_word).into(previewView)
            } else if (isTxt) {
                Glide.with(previewView).load(R.mipmap.img_txt).into(previewView)
            } else if (isPdf) {
                Glide.with(previewView).load(R.mipmap.img_pdf).into(previewView)
            } else if (isExcel) {
                Glide.with(previewView).load(R.mipmap.img_excel).into(previewView)
            } else if (data.type == AMFileModelType.AMContact.value) {
                Glide.with(previewView).load(R.mipmap.img_contacts_default).into(previewView)
                tv_count_detail_watch.visibility = View.GONE
            } else {
                Glide.with(previewView).load(R.mipmap.img_other_documents).into(previewView)
                tv_count_detail_watch.visibility = View.GONE
            }
            // The listener captures the flags of this bind, so a click acts on the type worked out
            // for this row.
            tv_count_detail_watch.setOnClickListener {
                if (mButtonClicked) { //判断是否重复点击
                    return@setOnClickListener
                }
                if (isVideo) {
                    //打开视频
                    val intent = Intent(holder.itemView.context, VideoPlayActivity::class.java)
                    intent.putExtra("videoPath", data.name)
                    intent.putExtra("videoName", data.name!!.substringAfterLast(File.separator))
                    holder.itemView.context.startActivity(intent)
                } else {
                    if (isMusic) {
                        //播放音乐
                        val intent = Intent(holder.itemView.context, MusicPlayActivity::class.java)
                        intent.putExtra("records", musicAllRecordList)
                        // The index is looked up by path, and it is found because this row added
                        // its entry when it was bound.
                        intent.putExtra("position", musicAllRecordList.indexOfFirst { song -> song.path == data.name })
                        holder.itemView.context.startActivity(intent)
                    } else {
                        if (isPhoto || isHeic) {
                            PhotoViewer.setClickSingleImg(data.name!!, it!!)
                                .setShowImageViewInterface(object : PhotoViewer.ShowImageViewInterface {
                                    override fun show(iv: ImageView, url: String) {
                                        Glide
                                            .with(iv.context)
                                            .load(url)
                                            .error(R.mipmap.img_other_documents)
                                            .into(iv)
                                    }
                                })
                                .start(context)
                        }
                    }
                }

                // 设置不可点击（即点击后的1秒）
                mButtonClicked = true
                // The flag is cleared 1000 ms later on the Handler; until then every click on any
                // row returns early.
                mHandler.postDelayed(
                    {
                        mButtonClicked = false
                    }, CLICK_DELAY_TIME
                )
            }
        } else {
            // With no name there is nothing to preview or open, so the generic icon shows and the
            // button is hidden without a listener being set.
            Glide.with(previewView).load(R.mipmap.img_other_documents).into(previewView)
            tv_count_detail_watch.visibility = View.GONE
        }
    }

    fun isHeicFile(filePath: String): Boolean {
        val extension = getFileExtension(filePath)
        // The match ignores case, so "IMG.HEIC" and "img.heic" both count.
        return extension.equals("heic", ignoreCase = true)
    }

    fun getFileExtension(filePath: String): String {
        val lastDotIndex = filePath.lastIndexOf('.')
        // A dot at index 0, such as ".heic", or a dot at the end, such as "a.", gives "", so
        // neither counts as an extension; "x.tar.heic" gives "heic", because only the last dot
        // counts.
        return if (lastDotIndex > 0 && lastDotIndex < filePath.length - 1) {
            filePath.substring(lastDotIndex + 1)
        } else {
            ""
        }
    }

}
