/*
 * Callback that copies a loaded list of task records into the activity's list and adapter, then
 * shows either the record list or the empty-state layout.
 */
package com.mobile.fonetool.ui.activity

import android.view.View
import android.widget.TextView
import com.mobile.fonetool.R
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.utils.LogUtil
import com.yanzhenjie.recyclerview.SwipeRecyclerView

internal class DataLoadHandler(
    private val activity: HistoryActivity
) : (DataWrap<ArrayList<TaskRecord>>) -> Unit {
    override fun invoke(p1: DataWrap<ArrayList<TaskRecord>>) {
        // The shared list is emptied before the null check, so a null result leaves it empty while
        // the adapter and views stay as they were.
        activity.list.clear()
        if (p1.data != null) {
            for (record in p1.data!!) {
                activity.list.add(record)
            }
            // The adapter is cleared before adding, so repeated loads do not duplicate rows.
            activity.adapter.clear()
            activity.adapter.add(activity.list)
            
            LogUtil.e("list.size" + activity.list.size)
            // A non-null but empty result shows the empty layout and leaves the clear-history
            // button's state unchanged.
            if (activity.list.size == 0) {
                activity.findViewById<SwipeRecyclerView>(R.id.rv_history)!!.visibility = View.GONE
                activity.findViewById<View>(R.id.include_empty)!!.visibility = View.VISIBLE
            } else {
                activity.findViewById<SwipeRecyclerView>(R.id.rv_history)!!.visibility = View.VISIBLE
                activity.findViewById<View>(R.id.include_empty)!!.visibility = View.GONE
                // Only a non-empty list makes the clear-history text clickable and gives it the
                // send_bg colour.
                activity.findViewById<TextView>(R.id.tv_clear_history)!!.isClickable = true
                activity.findViewById<TextView>(R.id.tv_clear_history)!!
                    .setTextColor(activity.resources.getColor(R.color.send_bg))
            }
        }
    }
}
