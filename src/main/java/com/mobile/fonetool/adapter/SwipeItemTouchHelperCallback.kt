/*
 * ItemTouchHelper callback whose drag and swipe directions are both supplied by the constructor.
 */
package com.mobile.fonetool.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.mobile.fonetool.utils.LogUtil

class SwipeItemTouchHelperCallback(dragDirs: Int, swipeDirs: Int) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {


    /**
     * A swipe only logs its direction; no item is removed here.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        LogUtil.e("处理侧滑操作=========" + direction)
    }

    /**
     * Returning false tells ItemTouchHelper that no move took place, so dragging never reorders
     * items.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {

        return false
    }
}
