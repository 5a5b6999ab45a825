/*
 * Shows the sending screen, with a history list of earlier records and a live row for the file in
 * transfer. setting() fills the list from the view model's history, then binds and starts
 * FileService. Once connected, it registers this fragment as the service's file-change listener,
 * so each State the service reports arrives in invoke(). invoke() turns the state into a record,
 * updates the adapter and redraws the progress row. onDestroyView() detaches the listener and
 * unbinds, so the service no longer calls into a fragment whose view is gone.
 */
package com.mobile.fonetool.ui.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.drawable.AnimationDrawable
import android.os.IBinder
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.mobile.fonetool.R
import com.mobile.fonetool.adapter.RecordAdapter
import com.mobile.fonetool.base.AppFragment
import com.mobile.fonetool.io.state.FaildState
import com.mobile.fonetool.io.state.ProcessState
import com.mobile.fonetool.io.state.State
import com.mobile.fonetool.io.state.SuccessState
import com.mobile.fonetool.io.state.parseFile
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.service.BinderImpl
import com.mobile.fonetool.service.FileService
import com.mobile.fonetool.viewmodel.TransferViewModel
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlin.Pair

/**
 * Implementing (State) -> Unit lets the fragment itself be assigned as the service's
 * mFileChangeListener.
 */
class SendFragment : AppFragment(), (State) -> Unit {

    val viewModel: TransferViewModel by lazy {
        ViewModelProvider(this).get(TransferViewModel::class.java)
    }
    private lateinit var mAdapter: RecordAdapter
    private var mConntect: ServiceConnection? = null
    private var mFileService: FileService? = null

    override val layout: Int = R.layout.fragment_send
    override fun setting() {
        super.setting()
        requireView().findViewById<ImageView>(R.id.img_history_title)!!.setImageResource(R.drawable.send_amin)
        // The cast only holds because the drawable set on the line above is an AnimationDrawable,
        // so these two steps must stay in this order.
        val anim = requireView().findViewById<ImageView>(R.id.img_history_title)!!.drawable as AnimationDrawable
        anim.start()
        mAdapter = RecordAdapter { record ->
            viewModel.rename(requireContext(), record)
        }
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_send_history)?.layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_send_history)?.adapter = mAdapter

        observe(viewModel.typeHistories(activity)) { data ->
            val local = ArrayList<Pair<TaskRecord, State>>()
            data.data!!.forEach {
                // Records with a positive duration are skipped, so only those with duration 0 or
                // less reach the list.
                if (it.first.duration > 0) return@forEach
                else {
                    local.add(it)
                }
            }
            // Reversing puts the last history entry at the top of the list.
            local.reverse()
            mAdapter.add(local)
        }
        val intent = Intent(activity, FileService::class.java)
        mConntect = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName?) {
            }

            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // A binder that is not a BinderImpl throws ClassCastException here, while a null
                // binder leaves mFileService null.
                val binder = service as BinderImpl?
                mFileService = binder?.mService as FileService?
                mFileService?.mFileChangeListener = this@SendFragment
            }

        }
        // BIND_AUTO_CREATE creates the service for the binding, and startService keeps it running
        // after onDestroyView unbinds.
        activity?.bindService(intent, mConntect!!, Context.BIND_AUTO_CREATE)
        activity?.startService(intent)
    }

    override fun invoke(state: State) {
        // States that parseFile cannot map to a record are dropped.
        val record = parseFile(state, 0) ?: return
        // Returns when the fragment has no view, because the requireView() calls below would
        // throw.
        view?.findViewById<LinearLayout>(R.id.ll_send_empty_data) ?: return
        mAdapter.update(state, record)
        requireView().findViewById<LinearLayout>(R.id.ll_send_empty_data)!!.visibility = View.GONE
        //可以显示正在发送文件
        requireView().findViewById<ProgressBar>(R.id.progress_history)!!.progress = 0
        requireView().findViewById<TextView>(R.id.tv_file_name)!!.text = record.name
        requireView().findViewById<TextView>(R.id.tv_speed)!!.text = "0%"
        requireView().findViewById<LinearLayout>(R.id.ll_transfer_item)!!.visibility = View.VISIBLE
        when (state) {
            is ProcessState -> {
                requireView().findViewById<ProgressBar>(R.id.progress_history)!!.progress = state.percentage().toInt()
                requireView().findViewById<TextView>(R.id.tv_file_name)!!.text = record.name
                requireView().findViewById<TextView>(R.id.tv_speed)!!.text = "${state.percentage().toInt()}%"
            }
            is SuccessState -> {
                requireView().findViewById<ProgressBar>(R.id.progress_history)!!.progress = 100
                requireView().findViewById<TextView>(R.id.tv_file_name)!!.text = record.name
                requireView().findViewById<TextView>(R.id.tv_speed)!!.text = "100%"
            }
            is FaildState -> {
                // On failure the bar keeps the 0 set above and only the name changes.
                requireView().findViewById<TextView>(R.id.tv_file_name)!!.text = "失败"
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        // Only clears the listener if it is still this fragment, so a listener set by someone else
        // is left alone.
        if (mFileService?.mFileChangeListener === this) {
            mFileService?.mFileChangeListener = {}
        }
        mFileService = null
        mConntect?.let { activity?.unbindService(it) }
        mConntect = null
        super.onDestroyView()
    }

}
