/*
 * Popup list for picking one string from data: SpinnerAdapter gets the list and the current
 * position, and tapping a row passes that row's index to the callback before the popup dismisses
 * itself.
 */
package com.mobile.fonetool.view

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mobile.fonetool.R
import com.mobile.fonetool.adapter.SpinnerAdapter
import razerdp.basepopup.BasePopupWindow

class SpinnerDialog(
    context: Context, data: MutableList<String>, pos: Int,
    val callback: (pos: Int) -> Unit
) : BasePopupWindow(
    context
) {
    init {
        setContentView(R.layout.dialog_spinner)

        val tv_select_title: TextView = findViewById(R.id.tv_select_title)
        val rv_select_title: RecyclerView = findViewById(R.id.rv_spinner)
        rv_select_title.layoutManager = LinearLayoutManager(context)
        val spinnerAdapter = SpinnerAdapter(data,pos)
        // A pos of -1 means nothing is selected and keeps the layout's title; any other value must
        // be a valid index into data.
        if (pos!=-1){
            tv_select_title.text = data[pos]
        }
        rv_select_title.adapter = spinnerAdapter

        spinnerAdapter.setOnItemClickListener { adapter, view, position ->
            callback(position)
            dismiss()
        }

    }

}
