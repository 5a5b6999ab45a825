/*
 * Binds Record rows in a contact list, each showing name and recordName with a SmoothCheckBox
 * checked whenever record.state is nonzero; tapping the box hands the record to action and then
 * rebinds the row.
 */
package com.mobile.fonetool.adapter

import com.mobile.fonetool.R
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.view.SmoothCheckBox

class ContactAdapter(val action: (Record) -> Unit) :
    AppListAdapter<Any>(R.layout.rv_contact_item) {

    override fun onBindViewHolder(holder: AppViewHolder, position: Int, data: Any) {
        onBindViewHolder(holder, position, data as Record)
    }

    fun onBindViewHolder(holder: AppViewHolder, position: Int, record: Record) {
        holder.text(R.id.name, record.name)
        holder.text(R.id.phone, record.recordName)
        holder.view<SmoothCheckBox>(R.id.item_file_selector)
            .setOnClickListener {
                action.invoke(record)
                // Rebinding after the callback redraws the box from whatever state the callback
                // left on the record.
                notifyItemChanged(position)
            }
        holder.check(R.id.item_file_selector, record.state != 0)
        holder.view<SmoothCheckBox>(R.id.item_file_selector)?.isChecked
    }

}
