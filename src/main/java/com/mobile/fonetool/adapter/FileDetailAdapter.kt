/*
 * Feeds a BaseAdapter list of label and value pairs from infos, a SparseArray keyed by string
 * resource id with the display text as value. Rows follow the array's index order. getView turns
 * each key into a label ending in a full-width colon and shows the value beside it.
 */
package com.mobile.fonetool.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.mobile.fonetool.R
import java.io.File

class FileDetailAdapter(context: Context, path: String) : BaseAdapter() {
    val infos = SparseArray<String>()

    fun getItemText(position: Int): String {
        // Looks up by index in the array, not by resource key.
        return infos.valueAt(position)
    }

    init {
        File(path)
    }

    override fun getItem(position: Int): String {
        return getItemText(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return infos.size()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        if (convertView == null) {
            // A recycled view is reused as is; only its two text fields are set again below.
            view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_file_detail, parent, false)
        } else {
            view = convertView
        }
        // Each key must be a valid string resource id, or getString throws
        // Resources.NotFoundException.
        val messageRes = infos.keyAt(position)
        val text = infos.get(messageRes)
        view.findViewById<TextView>(R.id.item_tv_file_detail_label)!!.text =
            view.context.getString(messageRes) + "："
        view.findViewById<TextView>(R.id.item_tv_file_detail_value)!!.text = text
        return view
    }
}
