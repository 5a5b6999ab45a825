/*
 * Streams one file as a series of ProtocolByte frames pulled through next() while hasNext() is
 * true: an empty start frame, the file name, the file length, then content in chunks until end of
 * file. The state field fixes this order (0, 1, 2, then 3 for content), and finished() sets it to
 * -1 to stop. The listener hears Start, Process and a final Success or Faild state.
 */
package com.mobile.fonetool.io

import androidx.lifecycle.Observer
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.io.state.FaildState
import com.mobile.fonetool.io.state.ProcessState
import com.mobile.fonetool.io.state.StartState
import com.mobile.fonetool.io.state.State
import com.mobile.fonetool.io.state.SuccessState
import com.mobile.fonetool.utils.LogUtil
import java.io.File
import java.io.FileInputStream

class FileWriter(val file: File, val listener: ((State) -> Unit)? = null) :
    Writer {

    /**
     * Buffer length, so each content frame carries at most 8192 bytes.
     */
    val size: Int = 8192
    /**
     * Running total reported to the listener; a 20000-byte file reports 8192, 16384, then 20000.
     */
    var alreadyFinished: Long = 0
    var state: Int = 0
    /**
     * Opened lazily on the first content read, so the name and length frames need no open stream;
     * finished() closes it.
     */
    val stream: FileInputStream by lazy {
        FileInputStream(file)
    }

    private val observer = Observer<Int> {
        try {
            val retstr = "服务端接收到消息：${it}"
            LogUtil.i(retstr)
            controlState = it
        } catch (exception: Exception) {
            return@Observer
        }
    }

    constructor(path: String) : this(File(path)) {
    }

    constructor(path: String, listener: ((State) -> Unit)? = null) : this(
        File(path),
        listener
    ) {
        LogUtil.e("FileWriter ProcessListener" + GlobalConstant.isCancelCurrentTask)
        LogUtil.e("获取到文件是否存在" + File(path))
        LogUtil.e("获取流是否关闭" + stream?.available())
        LogUtil.e("h" + hasNext())

    }

    var controlState = 0

    val bytes by lazy {
        ByteArray(size)
    }
    var tempLength = 0

    // Emits the start marker, then the file name, then the file length, then the content in chunks.
    override fun next(): ProtocolByte {
        when (state) {
            0 -> {
                state = 1
                listener?.invoke(
                    StartState(file)
                )
                val p = ProtocolByte.empty()
                return p
            }
            1 -> {
                state = 2
                LogUtil.i("获取到写入的文件名称+file.name====" + file.name)
                return ProtocolByte.string(file.name)
            }
            2 -> {
                state = 3
                return ProtocolByte.long(file.length())
            }
            else -> {
                // A cancel request is consumed here: the flag is reset so the next task is not
                // cancelled too, and the writer ends failed.
                if (!GlobalConstant.isCancelCurrentTask) {
                    try {
                        // Reads into the shared buffer and keeps the count in tempLength inside
                        // the condition; -1 means end of file, and that call returns the empty
                        // closing frame.
                        if ({ tempLength = stream.read(bytes);tempLength }() == -1) {
                            LogUtil.e("写入文件完成" + tempLength + "========file length=== " + file.length() + "==已写入的文件==" + alreadyFinished + "====filename========" + file.path)
                            return finished(SuccessState(obj = file))
                        } else {
                            GlobalConstant.isTransferClearFile = true
                            alreadyFinished += tempLength
                            listener?.invoke(
                                ProcessState(alreadyFinished, file.length(), file)
                            )
                            // Copies only the bytes read, since a short last chunk leaves older
                            // data in the rest of the buffer.
                            return ProtocolByte.bytes(bytes.sliceArray(0 until tempLength))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        GlobalConstant.isTransferClearFile = false
                        return finished(
                            FaildState(file)
                        )
                    }
                } else {
                    LogUtil.e("执行了取消操作")
                    GlobalConstant.isCancelCurrentTask = false
                    return finished(
                        FaildState(file)
                    )
                }


            }

        }
    }


    override fun hasNext(): Boolean {

        if (file.isDirectory) {
            return false
        }
        return state != -1

    }

    /**
     * Sets state to -1 before notifying, so hasNext() is false even if the listener or close
     * throws; every path returns an empty frame.
     */
    fun finished(s: State): ProtocolByte {
        state = -1
        try {
            listener?.invoke(
                s
            )
            stream.close()
        } catch (e: Exception) {
            GlobalConstant.isTransferClearFile = false
            e.printStackTrace()
            return ProtocolByte.empty()
        }



        return ProtocolByte.empty()
    }
}
