/*
 * Shows an attach-style popup from attach_item whose create-file entry passes its click to a
 * registered listener, then closes the popup.
 */
package com.mobile.fonetool.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.AttachPopupView
import com.mobile.fonetool.R

class CustomAttachView(context: Context?) : AttachPopupView(context!!) {
    private var mOnItemClickLitener: OnItemClickLitener? = null

    // 实现自定义的布局
    override fun getImplLayoutId(): Int {
        return R.layout.attach_item
    }

    fun setOnItemClickLitener(mOnItemClickLitener: OnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener
    }

    interface OnItemClickLitener {
        fun onItemClick(view: View)
    }

    override fun onCreate() {
        super.onCreate()
        // The click handler reads the listener only when clicked, so it can be set any time before
        // that; with none set, the click still dismisses.
        findViewById<TextView>(R.id.tv_create_file)!!.setOnClickListener {
            mOnItemClickLitener?.onItemClick(it)
            dismiss()
        }
    }

}
