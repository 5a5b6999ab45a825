/*
 * Defines the state codes and builds a Record from a state whose payload is a File, using that
 * file's metadata.
 */
@file:JvmName("StateKt")

package com.mobile.fonetool.io.state

import com.mobile.fonetool.model.Record

import java.io.File

const val START = 0
const val PROCESS = 1
const val SUCCESS = 2
const val FAILD = 4

fun parseFile(state: State, taskId: Long): Record? {
    // A payload that is null or not a File yields null.
    val file = state.obj as? File
    return if (file == null) null else
        Record(
            file.lastModified(),
            file.length(),
            file.lastModified(),
            file.absolutePath,
            file.absolutePath,
            false,
            taskId,
            state.what,
            0,
        )
}
