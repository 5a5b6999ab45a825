/*
 * Describes one kind of content query. Subclasses supply a title resource and may override the
 * content URI, the projected columns, the selection and its arguments. By default it queries every
 * external MediaStore file with no filter, and read turns each cursor row into a Record.
 */
package com.mobile.fonetool.model

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore

abstract class Category {

    abstract val title: Int

    open fun uri(): Uri = MediaStore.Files.getContentUri("external")

    open fun columns(): Array<String> = arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.SIZE,
        MediaStore.Files.FileColumns.DATE_MODIFIED,
        MediaStore.Files.FileColumns.DATA,
    )

    /**
     * A null selection, together with null arguments from value, leaves the query unfiltered.
     */
    open fun select(): String? = null

    open fun value(): Array<String>? = null

    open fun read(cursor: Cursor): Record = Record(
        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)),
        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)),
        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)) * 1000,
        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)),
        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)),
        false
    )

    /**
     * Builds a Record straight from the given id, name and phone number instead of from a cursor
     * row, stamped with the current time in milliseconds.
     */
    open fun readContract(id: Long, name: String, phoneNumber: String): Record {
        return Record(
            id,
            226,
            System.currentTimeMillis(),
            name,
            phoneNumber,
            true
        )
    }
}
