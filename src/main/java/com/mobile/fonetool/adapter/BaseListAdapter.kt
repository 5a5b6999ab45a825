/*
 * A BaseQuickAdapter subclass that keeps its own list and reports that list's size as the item
 * count. Its add methods skip items already present, compared by equals. convert and the
 * onBindViewHolder hook are left empty for subclasses to fill.
 */
package com.mobile.fonetool.adapter

import android.util.Log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 列表的adapter基类
 * @param layoutResId 布局id
 */
open class BaseListAdapter<D>(layoutResId:Int):  BaseQuickAdapter<D,BaseViewHolder>(layoutResId) {

    private val originData = ArrayList<D>()

    override fun getItemCount(): Int = originData.size

    fun getOriginData(): ArrayList<D> {
        return originData
    }

    override fun convert(holder: BaseViewHolder, item: D) {

    }

    open fun onBindViewHolder(holder: AppViewHolder, position: Int, data: D) {
    }

    // 清除所有数据
    fun clear() {
        originData.clear()
        notifyDataSetChanged()
    }

    // 添加单一数据源
    fun add(data: D?) {
        Log.i("-----","add: ")
        data ?: return
        // contains compares by equals with a linear scan, so each add costs time proportional to
        // the list size.
        if (!originData.contains(data)){//item不重复添加
            originData.add(data)
            notifyItemInserted(originData.size - 1)
        }

    }

    // 批量添加数据
    fun add(data: Collection<D>?) {
        data ?: return

        // Duplicates are checked only against the existing list: with [a] stored and [a, a2, b]
        // given, where a2 equals b, both a2 and b are added. The insert is then reported at index
        // 1 with count 2.
        val filter = data.filter { !originData.contains(it) }
        originData.addAll(filter)
        notifyItemRangeInserted(originData.size - filter.size, filter.size)
    }

    // 更新item
    fun update(pos: Int, data: D?) {
        data ?: return

        originData[pos] = data
        notifyItemChanged(pos)
    }
}
