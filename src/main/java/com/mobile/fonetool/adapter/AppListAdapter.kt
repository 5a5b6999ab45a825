/*
 * A RecyclerView adapter that keeps its rows in an internal list, hands each data row to an
 * overridable bind hook, and can show one placeholder row while the list is empty. Item count,
 * view type and binding all go through isEmptyPosition, so the placeholder exists only at position
 * 0, only while showEmptyView is on and the list holds nothing. Each mutator changes the list
 * first and then sends the matching notify call.
 */
package com.mobile.fonetool.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.fonetool.R
import com.mobile.fonetool.utils.LogUtil

/**
 * 列表的adapter基类
 * @param layout 布局
 */
open class AppListAdapter<D>(val layout: Int) :
    RecyclerView.Adapter<AppViewHolder>() {

    /**
     * Backing list; whenever it is non-empty, adapter positions map one to one onto its indices.
     */
    private val originData = ArrayList<D>()

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; they only
     * need to differ.
     */
    private val TYPE_ITEM = 1
    private val TYPE_EMPTY = 2

    private var showEmptyView = false // 是否显示无数据提示
    private var msg = "暂无记录" // 无数据的提示
    private var img = 0 // 无数据显示的图片

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return if (viewType == TYPE_EMPTY) {
            AppViewHolder.create(parent, R.layout.empty)
        } else {
            AppViewHolder.create(parent, layout)
        }
    }

    /**
     * For example, 3 items gives 3; no items with the placeholder enabled gives 1; otherwise 0.
     */
    override fun getItemCount(): Int {
        return if (originData.size > 0) {
            originData.size
        } else {
            if (showEmptyView) {
                1
            } else {
                0
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isEmptyPosition(position)) {
            TYPE_EMPTY
        } else {
            TYPE_ITEM
        }
    }

    /**
     * True only for position 0 when the placeholder is enabled and no data exists; open so
     * subclasses can redefine which position is the placeholder.
     */
    open fun isEmptyPosition(position: Int): Boolean {
        return position == 0 && showEmptyView && originData.size == 0
    }

    /**
     * Returns the live list, not a copy, so changes made through it send no notify calls.
     */
    fun getOriginData(): ArrayList<D> {
        return originData
    }

    open fun isShowEmptyView(): Boolean {
        return showEmptyView
    }

    // 显示空白提示 showImg:要显示的图片类型 0.图片，1.音频 2.视频 3.通讯录 4.文件
    open fun showEmptyView(isShow: Boolean, showMsg: String, showImg: Int) {
        // Returns early when the flag is unchanged, so a new message or image passed with the same
        // flag is dropped.
        if (isShow == showEmptyView) return

        showEmptyView = isShow
        msg = showMsg
        img = showImg

        // Full refresh, because the row count switches between 0 and 1.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val empty = isEmptyPosition(position)
        if (!empty) {
            onBindViewHolder(holder, position, originData[position])
        } else {


            val img_empty = holder.view<ImageView>(R.id.img_empty)
            val tv_empty_msg = holder.view<TextView>(R.id.tv_empty_msg)

            // Values outside 0 to 4 leave the image view untouched.
            when(img){
                0->{
                    img_empty.setImageResource(R.mipmap.img_photos)
                }
                1->{
                    img_empty.setImageResource(R.mipmap.img_music)
                }
                2->{
                    img_empty.setImageResource(R.mipmap.img_video)
                }
                3->{
                    img_empty.setImageResource(R.mipmap.img_contact)
                }
                4->{
                    img_empty.setImageResource(R.mipmap.img_file)
                }
            }
            LogUtil.e("img=================$img")
            tv_empty_msg.text = msg
        }
    }

    /**
     * Subclasses override this to fill a data row; by default it binds nothing.
     */
    open fun onBindViewHolder(holder: AppViewHolder, position: Int, data: D) {
    }

    fun clear() {
        originData.clear()
        notifyDataSetChanged()
    }

    fun add(data: D?) {
        data ?: return

        originData.add(data)
        // When the first item arrives while the placeholder is shown, the count stays at 1, so row
        // 0 is changed rather than inserted.
        if (originData.size == 1 && showEmptyView) {
            notifyItemChanged(0)
        } else {
            notifyItemInserted(originData.size - 1)
        }
    }

    fun add(data: Collection<D>?) {
        data ?: return

        val filter = data
        originData.addAll(filter)
        // The range starts at the old size: with 2 items and 3 added, the insert is reported at
        // index 2 with count 3.
        notifyItemRangeInserted(originData.size - filter.size, filter.size)
    }

    fun delete(position: Int) {
        originData.removeAt(position)
        notifyItemRemoved(position)
    }

    fun update(pos: Int, data: D?) {
        data ?: return

        // Replaces the item in place; a null item is ignored before this point, and an
        // out-of-range pos throws.
        originData[pos] = data
        notifyItemChanged(pos)
    }
}
