/*
 * Receives ProtocolByte messages and writes an incoming file to local storage, reporting each step
 * to the listener as a State. It only acts while GlobalConstant.isIOSFile is set. An L message
 * resets the counters and start time, and a W message opens a fixed-name file. B messages carry
 * data chunks, and the first B creates the target file from GlobalConstant.fileName. An E message
 * ends the transfer in failure. The fields length, alreadyFinished and isFirst are shared by
 * invoke, receiveOver and receiveFail, and both end methods reset them so the next transfer starts
 * from zero.
 */
package com.mobile.fonetool.io

import android.content.Context

import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.io.state.FaildState
import com.mobile.fonetool.io.state.ProcessState
import com.mobile.fonetool.io.state.StartState
import com.mobile.fonetool.io.state.State
import com.mobile.fonetool.io.state.SuccessState
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.createFile

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class IOSFileReader constructor(
    val context: Context?,
    val listener: ((State) -> Unit)? = null
) :
    (ProtocolByte) -> Unit {
    var currentTime = 0L
    var startTime = 0L
    var isFinish = false

    /**
     * Stays true until a B chunk has been handled, so the next B creates and opens the destination
     * file; both end methods set it back to true.
     */
    var isFirst = true
    lateinit var file: File
    /**
     * Set by an L message, then overwritten with GlobalConstant.fileSize on every B message.
     */
    var length = 0L
    var oldLength = 0L
    /**
     * Bytes written to stream so far; completion is detected by comparing this with length.
     */
    var alreadyFinished = 0L

    /**
     * An E message or a zero-length L can arrive before any file is open, so receiveFail checks
     * isInitialized before closing.
     */
    lateinit var stream: FileOutputStream

    override fun invoke(data: ProtocolByte) {
        if (!GlobalConstant.isIOSFile) {
            return
        }
        when (data.type) {
            ProtocolType.L -> {
                length = data.long
                alreadyFinished = 0L
                startTime = System.currentTimeMillis()
                // A declared size of zero means there is nothing to receive, so the transfer ends
                // at once as a failure.
                if (0L == length) {
                    receiveFail()
                }
            }
            ProtocolType.W -> {
                data.string
                try {
                    var f: File? = null
                    if (context != null) {
                        f = createFile(context, "test.jpg")
                    }
                    LogUtil.i("文件创建成功" + f?.path)
                    // When context is null, f stays null, so neither file nor stream is set and no
                    // StartState is sent.
                    f?.let {
                        file = it
                        stream = FileOutputStream(file)
                        listener?.invoke(StartState(file))
                    }
                } catch (e: Exception) {
                    GlobalConstant.isTransferFile = false
                    e.printStackTrace()
                    listener?.invoke(FaildState(file))
                }
            }
            ProtocolType.B -> {
                try {
                    // Checked before every chunk so that a cancelled task stops without writing
                    // more data.
                    if (GlobalConstant.isCancelCurrentTask) {
                        LogUtil.e("执行了取消操作")
                        receiveFail()
                        return
                    }
                    if (isFirst) {
                        var f: File? = null
                        LogUtil.e("获取到文件的名称+GlobalConstant.fileName" + GlobalConstant.fileName)
                        LogUtil.e("获取到文件的名称+GlobalConstant.fileName" + GlobalConstant.fileSize)
                        if (context != null) {
                            // Only the last path segment is used, so a fileName of dir/a.png
                            // creates a.png.
                            f = createFile(context, File(GlobalConstant.fileName).name)
                        }
                        LogUtil.i(
                            "文件创建成功" + f?.path + "GlobalConstant.isIOSFile" + GlobalConstant.isCancelCurrentTask
                        )
                        // Checked again after creation, and f's path is passed so that receiveFail
                        // deletes the newly created file.
                        if (GlobalConstant.isCancelCurrentTask) {
                            LogUtil.e("执行了取消操作")
                            receiveFail(f?.path)
                            return
                        }
                        f?.let {
                            file = it
                            // Closes a stream left open by a W message or an earlier transfer
                            // before replacing it.
                            if (::stream.isInitialized) stream.close()
                            stream = FileOutputStream(file)
                            listener?.invoke(StartState(file))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    listener?.invoke(FaildState(file))
                    return
                }
                length = GlobalConstant.fileSize
                oldLength = length
                // The check runs before writing. With a fileSize of 100 and chunks of 60 and 40,
                // alreadyFinished reaches 100 after the second chunk, and only the third B message
                // calls receiveOver.
                if (alreadyFinished == length) {
                    isFinish = true
                    receiveOver()
                    return
                }
                // Only chunks larger than 50 bytes are written and counted. A chunk of 1 to 50
                // bytes is dropped, yet progress is still reported.
                if (data.iosBytes().size > 50) {
                    stream.write(data.iosBytes())
                    alreadyFinished += data.iosBytes().size
                    GlobalConstant.isTransferFile = true
                }
                // An empty chunk ends the transfer as a success even if fewer than length bytes
                // arrived.
                if (data.iosBytes().isEmpty()) {
                    isFinish = true
                    receiveOver()
                    return
                }
                GlobalConstant.isTransferFile = true
                listener?.invoke(ProcessState(alreadyFinished, length, file))
                // Cleared only after a chunk has passed the creation step, so a failure before
                // this point makes the next B try creation again.
                isFirst = false
            }
            ProtocolType.E -> {
                receiveFail()
            }
            else -> {
            }
        }
    }

    /**
     * 接收成功
     */
    fun receiveOver() {
        try {
            LogUtil.e("alreadyFinished------------$alreadyFinished===============length$length===isFinish==$isFinish")
            GlobalConstant.isTransferFile = false
            length = 0L
            alreadyFinished = 0L
            isFirst = true
            stream.close()
            // The elapsed time is measured from the startTime set by the last L message.
            listener?.invoke(SuccessState(System.currentTimeMillis() - startTime, file))
            isFinish = false
        } catch (e: Exception) {
            GlobalConstant.isTransferFile = false
            isFinish = false
            length = 0L
            alreadyFinished = 0L
            isFirst = true
            e.printStackTrace()
            listener?.invoke(FaildState(file))
        }
    }

    /**
     * 接收失败
     */
    @Throws(IOException::class)
    fun receiveFail(filePath: String? = "") {
        LogUtil.e("alreadyFinished------------$alreadyFinished===============length$length===isFinish==$isFinish")
        GlobalConstant.isTransferFile = false
        length = 0L
        alreadyFinished = 0L
        isFirst = true
        if (::stream.isInitialized) stream.close()
        // With the default empty path, nothing is deleted from disk.
        if (!filePath.isNullOrEmpty()) File(filePath).delete()
        // If no file was ever opened, the state carries a File built from filePath instead.
        listener?.invoke(FaildState(if (::file.isInitialized) file else File(filePath.orEmpty())))
    }
}
