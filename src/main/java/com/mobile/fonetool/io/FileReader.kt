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

/**
 * The receiving side of [FileWriter] on the Android file port: reads the frames
 * start marker ([ProtocolType.E]), name ([ProtocolType.W]), length ([ProtocolType.L]),
 * content chunks ([ProtocolType.B]) and end marker ([ProtocolType.E]).
 * The file is made with [createFile] when the name arrives; the listener gets StartState(file),
 * ProcessState(done, total, file) per chunk, then SuccessState(durationMs, file) when the end marker
 * follows exactly the announced length, or FaildState(file) otherwise (cancel, short file, write error).
 */
class FileReader(
    val context: Context?,
    val listener: ((State) -> Unit)? = null
) : (ProtocolByte) -> Unit {

    private var file: File? = null
    private var stream: FileOutputStream? = null
    /** Announced length, -1 until the length frame arrives. */
    var length = -1L
        private set
    var alreadyFinished = 0L
        private set
    private var startTime = 0L
    /** True between the start marker and the end marker. */
    private var receiving = false
    /** Set once a transfer failed; its remaining frames are skipped until the next start marker. */
    private var skipping = false

    override fun invoke(data: ProtocolByte) {
        when (data.type) {
            ProtocolType.E -> if (receiving) end() else start()
            ProtocolType.W -> if (receiving && !skipping) open(data.string)
            ProtocolType.L -> if (receiving && !skipping) {
                length = data.long
                LogUtil.i("FileReader length $length")
            }
            ProtocolType.B -> if (receiving && !skipping) chunk(data.bytes())
            else -> LogUtil.e("FileReader: frame of unknown type skipped")
        }
    }

    private fun start() {
        reset()
        receiving = true
        startTime = System.currentTimeMillis()
    }

    private fun open(name: String) {
        try {
            // A name with folders keeps only its last part.
            val f = if (context != null) createFile(context, File(name).name) else null
            if (f == null) {
                fail("FileReader: cannot create $name")
                return
            }
            file = f
            stream = FileOutputStream(f)
            LogUtil.i("FileReader 文件创建成功 ${f.path}")
            listener?.invoke(StartState(f))
        } catch (e: Exception) {
            e.printStackTrace()
            fail(e.message)
        }
    }

    private fun chunk(bytes: ByteArray) {
        val out = stream
        if (out == null) {
            fail("FileReader: content before the file name")
            return
        }
        if (GlobalConstant.isCancelCurrentTask) {
            LogUtil.e("FileReader 执行了取消操作")
            fail("cancelled")
            return
        }
        try {
            out.write(bytes)
            alreadyFinished += bytes.size
            GlobalConstant.isTransferFile = true
            listener?.invoke(ProcessState(alreadyFinished, if (length >= 0) length else alreadyFinished, file))
        } catch (e: Exception) {
            e.printStackTrace()
            fail(e.message)
        }
    }

    private fun end() {
        if (skipping) {
            // The failed transfer's end marker: nothing more to report.
            reset()
            return
        }
        val f = file
        if (f == null || length < 0 || alreadyFinished != length) {
            // The writer stopped early (cancel or read error), or a frame is missing.
            fail("FileReader: ended after $alreadyFinished of $length bytes")
            reset()
            return
        }
        try {
            stream?.close()
            stream = null
            GlobalConstant.isTransferFile = false
            val duration = System.currentTimeMillis() - startTime
            reset()
            listener?.invoke(SuccessState(duration, f))
        } catch (e: Exception) {
            e.printStackTrace()
            fail(e.message)
            reset()
        }
    }

    private fun fail(msg: String?) {
        LogUtil.e("FileReader 接收失败 $msg")
        GlobalConstant.isTransferFile = false
        try {
            stream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        stream = null
        skipping = true
        listener?.invoke(FaildState(file))
    }

    private fun reset() {
        try {
            stream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        stream = null
        file = null
        length = -1L
        alreadyFinished = 0L
        receiving = false
        skipping = false
    }
}
