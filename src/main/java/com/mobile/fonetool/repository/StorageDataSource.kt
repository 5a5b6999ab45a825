/*
 * Loads the records of one of four categories and streams them to the caller through a Channel,
 * caching each finished list by its position. fetch replays a non-empty cached list through send;
 * otherwise it queries the content resolver on an IO coroutine. Before caching a new list, it
 * evicts cached lists from the lowest key while the combined size would pass 90000. It then stores
 * the list under its position and adds its size to the running count. delete removes a record's
 * file and asks the context to refresh the media store.
 */
package com.mobile.fonetool.repository

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.util.Log
import android.util.SparseArray

import com.mobile.fonetool.model.Category
import com.mobile.fonetool.model.ContactCategory
import com.mobile.fonetool.model.ImageCategory
import com.mobile.fonetool.model.MusicCategory
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.model.VideoCategory
import com.mobile.fonetool.utils.updateStorage

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

class StorageDataSource : DataSource {

    companion object {
        // delay in ms between two emitted records
        const val DELAY = 0L
        /**
         * Builds a new array on each call; fetch uses the position as an index into it, so
         * position 3 is the contact category.
         */
        fun categories(): Array<Category> {
            return arrayOf(
                ImageCategory(),
                MusicCategory(),
                VideoCategory(),
                ContactCategory()
            )
        }
    }

    val states = SparseArray<Boolean>()
    /**
     * Running sum of cached list sizes, checked against the 90000 cap before a new list is added.
     */
    var total = 0
    /**
     * SparseArray keeps its keys sorted, so valueAt(0) and removeAt(0) act on the lowest cached
     * position.
     */
    val records = SparseArray<MutableList<Record>>()
    val selectRecords = ArrayList<Record>()

    /**
     * The channel has no buffer, so the producer suspends on each send until the caller receives;
     * a caller that stops reading leaves the coroutine suspended.
     */
    override fun fetch(context: Context?, position: Int): Channel<Record> {
        val all: MutableList<Record>? = records[position]
        // An empty cached list counts as uncached and triggers a fresh query.
        if (all != null && all.isNotEmpty()) {
            return send(all)
        }
        val channel = Channel<Record>()
        // A position above 3 throws here, before any coroutine starts.
        val category = categories()[position]
        GlobalScope.launch(Dispatchers.IO) {
            if (position == 3) {
                // contacts keep their own count, separate from the cached total
                var total = 0
                var tempPhone = ""
                context?.contentResolver?.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)?.use { result ->

                    if (result.moveToFirst()) {
                        val size = result.count
                        val _ID = result.getColumnIndex(ContactsContract.Contacts._ID)
                        val name = result.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                        val temp2 = ArrayList<Record>(size)
                        do {
                            try {
                                // The combined cached size may not exceed 90000; with total 80000
                                // and size 20000, the list under the lowest key is dropped and
                                // its size subtracted.
                                while (total + size > 90000 && records.size() > 0) {
                                    val temp = records.valueAt(0)
                                    total -= temp?.size ?: 0
                                    records.removeAt(0)

                                }

                                // Reset for each contact so that one without phone rows gets an
                                // empty number, not the previous contact's.
                                tempPhone = ""
                                val id: String = result.getString(_ID)
                                val fullName: String = result.getString(name)

                                val has_phoneColumn =
                                    result.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER)
                                val has_phone = result.getInt(has_phoneColumn)

                                val phones = context?.contentResolver!!.query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id,
                                    null,
                                    null
                                )

                                // When a contact has several numbers, only the last one read is
                                // kept, with dashes and spaces removed; "555-12 34" becomes
                                // "5551234".
                                phones?.use { phone ->
                                    while (phone.moveToNext()) {
                                        tempPhone = phone.getString(
                                            phone.getColumnIndex(
                                                ContactsContract.CommonDataKinds.Phone.NUMBER
                                            )
                                        )
                                        tempPhone = tempPhone.replace("-", "").replace(" ", "")

                                    }
                                }
                                val record = category.readContract(id.toLong(), fullName, tempPhone)
                                temp2.add(record)
                                delay(DELAY)
                                channel.send(record)

                            } catch (e: Exception) {
                                // A row that fails is printed and skipped, and the loop moves on
                                // to the next contact.
                                e.printStackTrace()
                            }

                        } while (result.moveToNext())
                        // Reached only when the cursor had a first row; an empty contacts table
                        // caches nothing, so the next fetch queries again.
                        records.put(position, temp2)
                        total += temp2.size
                        Log.i("===total=", "contacts:" + total + " ")
                    }
                }
            } else {
                // read mediastore db
                context?.contentResolver?.query(
                    category.uri(),
                    category.columns(),
                    category.select(),
                    category.value(),
                    null
                )?.let { result ->
                    val size = result.count
                    // Eviction uses the cursor's count before any row is read. With total 80000,
                    // cached lists of 30000 at key 0 and 50000 at key 1, and size 20000, key 0 is
                    // dropped. Total becomes 50000, and 70000 is within the cap, so the loop
                    // stops.
                    while (total + size > 90000 && records.size() > 0) {
                        val temp = records.valueAt(0)
                        total -= temp?.size ?: 0
                        records.removeAt(0)
                    }
                    // use closes the cursor even when a send fails or the coroutine is cancelled.
                    result.use {
                        val temp = ArrayList<Record>(result.count)
                        Log.i("create temp ===size", "fetch: " + temp.size)
                        while (result.moveToNext()) {
                            val record = category.read(result)
                            temp.add(record)

                            delay(DELAY)
                            channel.send(record)
                        }
                        Log.i("end temp ===size", "fetch: " + temp.size)
                        // Replaces any earlier list stored at this position.
                        records.put(position, temp)
                        total += temp.size
                    }
                }


            }

            // Also runs when the context or the query result is null, so the caller then gets an
            // empty, closed channel.
            channel.close()
        }
        return channel
    }

    /**
     * delete the file of a record by its path, and then update mediastore db
     * @param context Context
     * @param record chosen record
     */
    override suspend fun delete(context: Context?, record: Record): Boolean {
        val file = File(record.path)
        // The media store is refreshed only after a successful delete; false means the file was
        // missing or could not be removed.
        if (file.delete()) {
            context?.updateStorage(record.path)
            return true
        }
        return false
    }


    /**
     * Replays a list in order on a new channel; a null list gives a channel that only closes.
     */
    fun send(datas: List<Record>?): Channel<Record> {
        val channel = Channel<Record>()
        GlobalScope.launch(Dispatchers.IO) {
            datas?.forEach {
                // Null elements are skipped, but the delay still runs for them.
                it?.let { record -> channel.send(record) }
                delay(DELAY)
            }
            channel.close()
        }
        return channel
    }

    /**
     * Asks the media scanner to rescan one file; a null path or context does nothing.
     */
    fun updateStorage(context: Context?, path: String?) {
        if (path == null) return
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
            data = Uri.fromFile(File(path))
        }
        context?.sendBroadcast(intent)
    }
}
