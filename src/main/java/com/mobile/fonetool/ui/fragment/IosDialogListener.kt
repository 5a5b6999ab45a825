/*
 * Reacts to a dialog's Boolean result: false selects tab index 1 of the segment tab layout, and
 * true resets the connection. The reset shows the search and share views in place of the QR code
 * views and removes the P2P group. It clears the network name, passphrase and connect flags, stops
 * and unbinds both iOS services, and sets connectLiveData to false, posting it on the event bus.
 */
package com.mobile.fonetool.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.flyco.tablayout.SegmentTabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.R
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.service.IOSFileService
import com.mobile.fonetool.service.IOSMessageService

class IosDialogListener(private val fragment: ConnectFragment) : (Boolean) -> Unit {
    override fun invoke(isConnect: Boolean) {
        if (isConnect) {
            // requireView throws if the fragment has no view, so this listener must only run while
            // the view exists.
            fragment.requireView().findViewById<LinearLayout>(R.id.ll_search)!!.visibility = View.VISIBLE
            fragment.requireView().findViewById<View>(R.id.include_qrcode)!!.visibility = View.GONE
            fragment.requireView().findViewById<TextView>(R.id.tv_share)!!.visibility = View.VISIBLE
            fragment.requireView().findViewById<TextView>(R.id.tv_share_qr)!!.visibility = View.GONE
            // Removal is asynchronous and its callback only logs, so the steps below run without
            // waiting for it.
            P2PManager.removeGroup(IosDialogRemoveGroupCallback())
            GlobalConstant.isAndroidConnectLiveFile = false
            GlobalConstant.isAndroidConnected = true
            GlobalConstant.networkName = ""
            GlobalConstant.passphrase  = ""
            GlobalConstant.isConnectLiving  = false
            P2PManager.connectLivingData.value = false
            P2PManager.connectLiveData.value = false
            // Posts the value just set, so subscribers receive false.
            LiveEventBus.get("connectLiveData", Boolean::class.java).post(P2PManager.connectLiveData.value)
            fragment.mParent?.stopService(Intent(fragment.context, IOSMessageService::class.java))
            fragment.mParent?.stopService(Intent(fragment.context, IOSFileService::class.java))
            // Only non-null connections are unbound, and each is then nulled so a later call skips
            // the unbind.
            fragment.mIOSMessageServiceConnect?.let { fragment.context?.unbindService(it) }
            fragment.mIOSMessageServiceConnect = null
            fragment.mIOSFileServiceConnect?.let { fragment.context?.unbindService(it) }
            fragment.mIOSFileServiceConnect = null
            P2PManager.connectLiveData.value = false
            LiveEventBus.get("connectLiveData", Boolean::class.java).post(P2PManager.connectLiveData.value)
            GlobalConstant.isIsIOSConnected  = false
        } else {
            fragment.requireView().findViewById<SegmentTabLayout>(R.id.tl_2)!!.currentTab = 1
        }
    }
}
