/*
 * Quick adapter that writes each string into a spinner row's text view and keeps the position
 * passed in at construction.
 */
package com.mobile.fonetool.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mobile.fonetool.R

class SpinnerAdapter(data: MutableList<String>,selectedItemPosition:Int) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.rv_spinner_item, data) {

    /**
     * Starts at -1, but init always replaces it with the constructor argument; that argument has
     * the same name, so the assignment needs this.
     */
    var selectedItemPosition = -1

    init {
        this.selectedItemPosition=selectedItemPosition
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)


    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_spinner_item, item)

    }

}
