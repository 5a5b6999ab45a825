/*
 * Holds the receive screen's state: a TransferViewModel, a lazily built database source, an
 * adapter slot and a MessageService with its connection. On destroy it stops the service through
 * the parent and unbinds any stored connection.
 */
package com.mobile.fonetool.ui.fragment

import android.content.Intent
import android.content.ServiceConnection
import androidx.lifecycle.ViewModelProvider
import com.mobile.fonetool.R
import com.mobile.fonetool.adapter.RecordDetailAdapter
import com.mobile.fonetool.base.AppFragment
import com.mobile.fonetool.repository.DataBaseDataSource
import com.mobile.fonetool.service.MessageService
import com.mobile.fonetool.viewmodel.TransferViewModel

class ReceiveFragment : AppFragment() {
    /**
     * Built on first access and scoped to this fragment, so it lives only as long as the
     * fragment's own store.
     */
    val  viewModel: TransferViewModel by lazy {
        ViewModelProvider(this).get(TransferViewModel::class.java)
    }
    val database by lazy { DataBaseDataSource() }
    var mService: MessageService? = null
    private var mAdapter: RecordDetailAdapter? = null
    var mConnect: ServiceConnection? = null
    override val layout: Int
        get() = R.layout.fragment_receive

    override fun onDestroy() {
        super.onDestroy()
        // A bound service does not end on a stop request alone, so the unbind below is also
        // needed.
        mParent?.stopService(Intent(context, MessageService::class.java))
        // Unbinds only when a connection was stored; a null mConnect skips the call.
        mConnect?.let { context?.unbindService(it) }
    }
}
