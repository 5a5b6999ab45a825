/*
 * Adapter that always reports exactly one item and inflates the given layout through
 * AppViewHolder.create; binding is empty, so the row shows only what the layout itself holds.
 */
package com.mobile.fonetool.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class SingleAdapter(val layout: Int) : RecyclerView.Adapter<AppViewHolder>() {
    override fun getItemCount(): Int {
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return AppViewHolder.create(parent, layout)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {

    }

}
