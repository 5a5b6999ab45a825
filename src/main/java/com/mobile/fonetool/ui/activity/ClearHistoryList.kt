/*
 * Empties the history adapter and hides the record list, showing the empty-state layout in its
 * place.
 */
package com.mobile.fonetool.ui.activity

import android.view.View
import com.mobile.fonetool.R
import com.yanzhenjie.recyclerview.SwipeRecyclerView

internal fun HistoryActivity.clearHistoryList() {
    adapter.clear()
    findViewById<SwipeRecyclerView>(R.id.rv_history)!!.visibility = View.GONE
    findViewById<View>(R.id.include_empty)!!.visibility = View.VISIBLE
}
