/*
 * Removes the history row at position from both the view model and the adapter, then hides the
 * list and shows the empty layout once no device records remain.
 */
package com.mobile.fonetool.ui.activity

import android.view.View
import com.mobile.fonetool.R
import com.mobile.fonetool.adapter.DeviceRecordAdapter
import com.yanzhenjie.recyclerview.SwipeRecyclerView

internal fun HistoryActivity.removeRecordAt(position: Int) {
    viewModel.deleteDeviceRecord(position)
    // The adapter is read through its backing field by name; unset, it throws like the lateinit.
    val adapter = HistoryActivity::class.java.getDeclaredField("adapter").let { field ->
        field.isAccessible = true
        field.get(this) as DeviceRecordAdapter?
    } ?: throw UninitializedPropertyAccessException("lateinit property adapter has not been initialized")
    adapter.delete(position)
    if (viewModel.deviceRecord.isEmpty()) {
        // Each !! throws if its view is not found in the current layout.
        findViewById<SwipeRecyclerView>(R.id.rv_history)!!.visibility = View.GONE
        findViewById<View>(R.id.include_empty)!!.visibility = View.VISIBLE
    }
}
