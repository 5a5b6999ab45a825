/*
 * Shows an attach popup with two text items. Tapping either item passes the tapped view to the
 * registered listener and then closes the popup.
 */
package com.mobile.fonetool.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.AttachPopupView
import com.mobile.fonetool.R

/**
 * The context is force-unwrapped, so passing null throws during construction.
 */
class CustomDeviceAttachView(context: Context?) : AttachPopupView(context!!) {

    interface OnItemClickLitener {
        fun onItemClick(view: View)
    }

    private var mOnItemClickLitener: OnItemClickLitener? = null

    fun setOnItemClickLitener(mOnItemClickLitener: OnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.attach_device_item
    }

    override fun onCreate() {
        super.onCreate()
        // Both items report through the same listener, so the receiver tells them apart by the
        // view's id. With no listener set, a tap still dismisses the popup.
        findViewById<TextView>(R.id.tv_other_device)!!.setOnClickListener {
            mOnItemClickLitener?.onItemClick(it)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_disconnect_device)!!.setOnClickListener {
            mOnItemClickLitener?.onItemClick(it)
            dismiss()

        }
    }

    fun viewDismiss(){
        dismiss()
    }
}
