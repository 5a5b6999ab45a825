package com.mobile.fonetool.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.mobile.fonetool.repository.StorageDataSource
import java.io.File

/** Where received files land: the FoneTool folder of the shared storage. */
fun receiveFolder(context: Context): File = File(Environment.getExternalStorageDirectory(), "FoneTool")

/**
 * A new empty file called name in the receive folder; "a.jpg" becomes "a(1).jpg" when taken.
 * Null when it can't be made.
 */
fun createFile(context: Context, name: String): File? {
    val dir = receiveFolder(context)
    if (!dir.exists() && !dir.mkdirs()) return null
    var file = File(dir, name)
    var n = 1
    while (file.exists()) {
        val dot = name.lastIndexOf('.')
        file = File(dir, if (dot > 0) "${name.substring(0, dot)}($n)${name.substring(dot)}" else "$name($n)")
        n++
    }
    return try {
        if (file.createNewFile()) file else null
    } catch (e: Exception) {
        null
    }
}

fun getDoesFilePathExist(context: Context?, path: String): Boolean = File(path).exists()

/** Tells the media store about the file at path. A null path sends nothing. */
fun updateStorage(context: Context?, path: String?) = StorageDataSource().updateStorage(context, path)

@JvmName("updateThisStorage")
fun Context.updateStorage(path: String?) = updateStorage(this, path)

/** The file path of a file:// or content:// uri, null when it has none. */
fun Context.urlToPath(uri: Uri?): String? {
    if (uri == null) return null
    if (uri.scheme == null || uri.scheme == "file") return uri.path
    return contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
        if (it.moveToFirst()) it.getString(0) else null
    }
}
