package com.mobile.fonetool.view

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.FileUtils
import com.mobile.fonetool.R
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.utils.getDoesFilePathExist
import com.stericson.RootShell.execution.Command
import com.stericson.RootShell.execution.Shell
import java.io.File
import razerdp.basepopup.BasePopupWindow

/**
 * 新建文件夹弹出框
 * */
class RenameDialog(
    context: Context,
    path: String,
    val callback: (Boolean) -> Unit
) : BasePopupWindow(context) {

    /**
     * Builds the popup from dialog_rename and wires its buttons; all validation and folder
     * creation happen inside the confirm click handler, which reports success through callback.
     */
    init {

        setContentView(R.layout.dialog_rename)
        var tvCancel = findViewById<TextView>(R.id.tv_cancel)
        var tvConfirm = findViewById<TextView>(R.id.tv_confirm)
        var editFileName = findViewById<EditText>(R.id.edit_file_name)

        tvCancel.setOnClickListener { dismiss() }

        // The popup is dismissed first, so an empty or duplicate name only shows a toast and the
        // user must reopen the dialog to retry; for example, path "/sdcard" with input "docs"
        // targets "/sdcard/docs".
        tvConfirm.setOnClickListener {
            dismiss()
            var res = context.resources
            val newFolderPath = "$path/${editFileName.text}"
            //判断文件名是否为空以及是否已存在
            if (editFileName.text.isNotEmpty()) {
                // An existing path is rejected before any creation attempt, so callback is not
                // invoked in that case, only a toast is shown.
                if (getDoesFilePathExist(
                        context,
                        newFolderPath
                    )
                ) {
                    dismiss()
                    Toast.makeText(
                        context,
                        res.getString(R.string.FileExpressNewFolderAlready),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val file = File(newFolderPath)
                    // Creates any missing parent directories as well, and its boolean result is
                    // passed straight to callback.
                    val isCreated = FileUtils.createOrExistsDir(file)
                    if (isCreated) {
                        callback.invoke(true)
                    } else {
                        callback.invoke(false)
                    }
                }

            } else {
                Toast.makeText(
                    context,
                    res.getString(R.string.FileExpressNewFolderNotEmpty),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }


    /**
     * Creates a file (touch) or directory (mkdir) through the root shell: the filesystem is made
     * writable first, the command runs, then a mount that had to be switched to read-write is put
     * back to read-only.
     */
    private fun createFileFolder(
        currentPath: String,
        isFile: Boolean,
        callback: (Boolean) -> Unit
    ) {
        tryMountAsRW(currentPath, callback = { currentMountPoint ->
            var command: Command? = null
            val filePath = currentPath.trim('/')
            val create = if (isFile) "touch" else "mkdir"
            val command1 = "$create \"/$filePath\""
            command =
                object : Command(0, command1) {

                    @Override
                    override fun commandCompleted(id: Int, exitcode: Int) {
                        LogUtil.e("=========创建成功======")
                        // Success is judged only by a zero exit code; the popup is dismissed only
                        // on success, so a failure leaves it open.
                        callback(exitcode == 0)
                        if (exitcode == 0) {
                            dismiss()
                        }
                        // currentMountPoint is null when the mount was already read-write, and
                        // mountAsRO then does nothing, so an originally writable mount is never
                        // remounted.
                        mountAsRO(currentMountPoint)
                        super.commandCompleted(id, exitcode)
                    }
                }

            Shell.runCommand(command)

        })
    }

    private fun mountAsRO(
        currentMountPoint: String?
    ) {
        var command: Command? = null
        currentMountPoint?.let { it ->
            val mountGuestRo = "mount -o ro,remount \"$it\""

            command = object : Command(0, mountGuestRo) {}

            Shell.runCommand(command)
        }
    }

    /**
     * Runs "mount", collects every output line, and after completion finds the mount that holds
     * currentPath. callback gets null if it is already read-write, or the mount point after
     * remounting it read-write. If nothing matches, or the options contain neither "rw" nor "ro",
     * callback is never invoked.
     */
    private fun tryMountAsRW(currentPath: String, callback: (String?) -> Unit) {
        var command: Command? = null
        val outputAll = ArrayList<String>()
        command =
            object : Command(0, "mount") {
                @Override
                override fun commandOutput(id: Int, line: String) {
                    outputAll.add(line)
                    super.commandOutput(id, line)
                }

                @Override
                override fun commandCompleted(id: Int, exitcode: Int) {
                    var currentMount = ""
                    var mountParams: String? = null
                    for (it in outputAll) {
                        // Fields are split on spaces with empties dropped, so for "dev on /system
                        // type ext4 (ro,seclabel)" index 2 is "/system" and index 5 is
                        // "(ro,seclabel)".
                        val tempMount = it.split(" ").filter { it.isNotEmpty() }[2]
                        if (currentPath.contains(tempMount)) {
                            // Keeping the longest match picks the most specific mount: for
                            // "/system/app/x", both "/" and "/system" are contained, and "/system"
                            // wins.
                            if (tempMount.length > currentMount.length) {
                                currentMount =
                                    it.split(" ").filter { it.isNotEmpty() }[2]
                                mountParams = it.split(" ").filter { it.isNotEmpty() }[5]
                            }
                        }
                    }
                    if (currentMount.isNotEmpty() && mountParams != null) {
                        // The "rw" test comes first, so any option string that contains "rw"
                        // counts as writable.
                        if (mountParams!!.contains("rw")) {//可读写
                            callback(null)
                        } else if (mountParams!!.contains("ro")) {//只读
                            val mountGuestRw = "mount -o rw,remount ${currentMount}"
                            // The mount point, not the command string that mountAsRW hands back,
                            // is passed on so that mountAsRO can later restore that mount.
                            mountAsRW(mountGuestRw, callback = {
                                callback(currentMount)
                            })
                        }
                    }

                    super.commandCompleted(id, exitcode)
                }
            }

        Shell.runCommand(command)
    }


    /**
     * Runs cmd as a root shell command and calls callback once it completes, whatever the exit
     * code.
     */
    private fun mountAsRW(cmd: String, callback: (String) -> Unit) {
        var command: Command? = null
        command =
            object : Command(0, cmd) {
                @Override
                override fun commandOutput(id: Int, line: String) {
                    super.commandOutput(id, line)
                }

                @Override
                override fun commandCompleted(id: Int, exitcode: Int) {
                    // The callback runs once when the command completes, with the command as its argument.
                    callback(cmd)
                    super.commandCompleted(id, exitcode)
                }
            }
        Shell.runCommand(command)
    }


}
