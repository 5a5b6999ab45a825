/*
 * Shows a list of strings in a RecyclerView, one inflated rv_update_item row per entry with the
 * entry set as its tv_update_tip text. The list is read on each bind and count call, so edits to
 * it appear once the adapter is notified.
 */
package com.mobile.fonetool.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.fonetool.R

/**
 * The change log of the update dialog, one line per row.
 */
class UpdateAdapter(val context: Context, val list: MutableList<String>) :
    RecyclerView.Adapter<UpdateAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tip: TextView = view.findViewById<TextView>(R.id.tv_update_tip)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Passing false gives the row the parent's layout params without attaching it, since
        // RecyclerView attaches rows itself.
        return Holder(LayoutInflater.from(context).inflate(R.layout.rv_update_item, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.tip.text = list[position]
    }

    override fun getItemCount(): Int = list.size
}
