package com.mobile.fonetool.ui.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.fonetool.base.AppFragment
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.io.state.State
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.service.BinderImpl
import com.mobile.fonetool.service.FileService
import com.mobile.fonetool.service.TaskRecordService
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.viewmodel.HomeViewModel
import java.io.File
import kotlinx.android.synthetic.main.fragment_transfer.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class TransferFragment : AppFragment(), OnTabSelectListener, View.OnCreateContextMenuListener {


    var mService: TaskRecordService? = null

    var mFileService: FileService? = null
    private var mFileServiceConnect: ServiceConnection? = null
    private var taskQueueList: ArrayList<TaskRecord> = arrayListOf()

    private var isFinish = false

    private var fileTotal = 0

    /**
     * A state of 0 hides the transfer view and clears the badge. Values of 100 and above show
     * "99+".
     */
    private fun finishTaskLambda28(fragment: TransferFragment, state: Int?) {
        if (state == 0) {
            fragment.showTransfer(false)
            fragment.badge_view.getBadge().setBadgeText(null);
            fragment.badge_view.invalidate();
            return;
        }
        if (state!! >= 100) {
            fragment.badge_view.getBadge().setBadgeText("99+");
        } else {
            fragment.badge_view.getBadge().setBadgeText(state.toString());
        }
        fragment.badge_view.invalidate();
    }

    private var currentFilePosition = 0

    private var pathName: ArrayList<String> = arrayListOf()


    private fun finishTaskLambda32(fragment: TransferFragment, state: State) {
        LogUtil.e("监听到完成状态${fragment.currentFilePosition}任务是否完成====${fragment.isFinish}当前任务的项总数=====${fragment.fileTotal}" + "it.obj====${state.obj.toString()}===是否是已取消的状态===${GlobalConstant.isCancelCurrentTask}")

        // A completion that arrives after a cancel returns before counting, so currentFilePosition
        // does not advance.
        if (GlobalConstant.isCancelCurrentTask) {
            return
        }
        fragment.isFinish = true
        // The shared position gets the zero-based index of the file just finished. The local value
        // then becomes the number of files done.
        GlobalConstant.currentFilePosition = fragment.currentFilePosition
        fragment.currentFilePosition += 1


        // Remaining count is fileTotal minus files done; at 100 or more the badge shows "99+". For
        // example, fileTotal 250 with 120 done leaves 130, so "99+".
        if (fragment.fileTotal - fragment.currentFilePosition < 100) {
            // With no fileTotal, the remaining count comes from the record whose state is 3. For
            // example, count 5 with 5 done leaves 0, so the transfer view hides and the badge
            // clears.
            if (fragment.fileTotal == 0) {
                val currentTaskRecord = fragment.taskQueueList.find { data -> data.state == 3 }
                if (currentTaskRecord?.count!! - fragment.currentFilePosition >= 100) {
                    fragment.badge_view.getBadge().setBadgeText("99+");
                } else {
                    if (currentTaskRecord.count - fragment.currentFilePosition == 0) {
                        fragment.showTransfer(false)
                        fragment.badge_view.getBadge().setBadgeText(null);
                    } else {
                        fragment.badge_view.getBadge().setBadgeText((currentTaskRecord.count - fragment.currentFilePosition).toString());
                    }
                }
            } else {
                val currentTaskRecord = fragment.taskQueueList.find { data -> data.state == 3 }
                if (currentTaskRecord != null) {
                    fragment.badge_view.getBadge().setBadgeText((currentTaskRecord.count - fragment.currentFilePosition).toString());
                }
            }


        } else {
            fragment.badge_view.getBadge().setBadgeText("99+");
        }

        // Events whose obj is not a File stop here, after the badge update, so they never request
        // another resource or finish the task.
        val file = state.obj as? File
        if (file == null) {
            return
        }
        LogUtil.e("")
        fragment.pathName.add(file.path)
        // 如果时接受方才发送请求下一个资源命令requestResource
        if (fragment.currentFilePosition < fragment.fileTotal) {
            val currentTaskRecord = fragment.taskQueueList.find { data -> data.state == 3 }
            LogUtil.e("如果时接受方才发送请求下一个资源命令 currentFilePosition${fragment.currentFilePosition}task form" + currentTaskRecord?.from)
            // Only the receiving side (from == 1) asks for the next resource. SendCount is the
            // number of files done so far.
            if (currentTaskRecord?.from == 1) {
                fragment.mService?.write("{\"opcode\":${AMCommandType.AMCommandRequestResource.value},\"operand\":{\"SendCount\":" + (fragment.currentFilePosition) + ",\"check\":true}}");
                LogUtil.e("发送了请求下一个资源命令 currentFilePosition${fragment.currentFilePosition}")
            }
        }

        if (!fragment.isFinish) {
            return
        }


        // The task finishes only once every file is counted. The finalizer then runs on a
        // background coroutine.
        if (fragment.currentFilePosition != fragment.fileTotal) {
            return
        }
        fragment.showTransfer(false)
        fragment.badge_view.getBadge().setBadgeText(null);
        GlobalScope.async { finishTaskFinalizer(fragment) }
    }


    /**
     * Resets the task records in the database on a background coroutine.
     */
    fun resetTask(isError: Boolean? = false) {
        GlobalScope.async {
            database.recordDao(context, resetTaskAction(isError = isError))
        }
    }

    fun androidFileService() {
        LogUtil.e("androidFileService  启动android 文件发送服务")
        val intent = Intent(context, FileService::class.java)
        val extra = arguments;
        if (extra != null) {
            intent.putExtras(extra)
        }
        mFileServiceConnect = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName?) {
                LogUtil.e("onServiceDisconnected 断开连接")
                if (mConnect != null) context?.unbindService(mConnect!!)
            }

            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                if (service == null) return
                val binder = service as BinderImpl
                // The file listener is attached only after the binder arrives.
                mFileService = binder.mService as FileService?
                mFileService?.mFileChangeListener = androidFileServiceListener()
            }

        }
        // The service is started as well as bound, so it is not destroyed when the binding ends.
        context?.startService(intent)
        context?.bindService(intent, mFileServiceConnect!!, Context.BIND_AUTO_CREATE)
    }


    /**
     * android的 任务传输状态控制 处理
     */
    fun getAndroidTransferState(viewModel: HomeViewModel) {
        // The observer is tied to this fragment's lifecycle, so events stop reaching it once the
        // fragment is destroyed.
        LiveEventBus
            .get("opcode", String::class.java)
            .observe((this as LifecycleOwner), Observer {
                getAndroidTransferStateLambda34(this, viewModel, it)
            })
    }


}
