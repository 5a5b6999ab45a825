/*
 * Shows the loaded records in the chatContent list: it builds the adapter on the main thread after
 * list is filled, turns off change animations and scrolls to the last item.
 */
package com.mobile.fonetool.ui.activity

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.mobile.fonetool.R
import com.mobile.fonetool.adapter.MessageTestAdapter

fun HistoryDetailActivity.setupChatAdapter() {
    // list must already be assigned here, or the non-null assertion throws.
    mAdapter = MessageTestAdapter(
        this, list!!
    )
    val itemAnimator: SimpleItemAnimator =
        findViewById<RecyclerView>(R.id.chatContent)?.itemAnimator as SimpleItemAnimator
    itemAnimator.supportsChangeAnimations = false
    findViewById<RecyclerView>(R.id.chatContent)?.adapter = mAdapter
    findViewById<RecyclerView>(R.id.chatContent)?.scrollToPosition(list!!.size - 1)
}
