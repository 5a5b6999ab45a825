/*
 * Tests receiving from AndroidPeer. Each test connects, has the peer offer items, taps a button in
 * the app's receive dialog, and then polls with runUntil for the outcome. The outcomes are the
 * bytes in the receive folder with finished database rows, a refusal command heard by the peer, or
 * contact rows inserted into the Contacts provider this class registers. Database reads go through
 * dao, which wraps the block's result so recordDao's DataWrap can be unwrapped.
 */
package com.mobile.fonetool.transfer

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import com.mobile.fonetool.R
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.repository.DataBaseDataSource
import com.mobile.fonetool.stub.peer.Peer
import com.mobile.fonetool.ui.activity.TabActivity
import com.mobile.fonetool.utils.receiveFolder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Receiving from AndroidPeer: the app's receive dialog, the file port and the Contacts provider. */
@RunWith(RobolectricTestRunner::class)
class AndroidReceiveTest : AndroidLinkTest() {

    /** The peer offers [items]; taps [button] of the app's receive dialog. */
    private fun offer(items: List<Peer.Item>, button: Int): TabActivity {
        // The offer travels over the link connect sets up, so connect must come first.
        val tabs = link.connect()
        link.peer.send(items)
        val fragment = tabs.transferFragment!!
        // The dialog only exists once the offer has arrived and the looper has run, so it is
        // polled for.
        link.runUntil { fragment.receiveDialog != null }
        fragment.receiveDialog!!.findViewById<View>(button).performClick()
        return tabs
    }

    /**
     * The block's result is wrapped in DataWrap.success and read back from data; !! fails the test
     * if recordDao returns no data.
     */
    private fun <T> dao(action: suspend com.mobile.fonetool.db.RecordDao.() -> T): T =
        runBlocking { DataBaseDataSource().recordDao(app) { DataWrap.success(action()) }.data!! }

    @Test
    fun acceptedFileLandsInStorageWithItsRows() {
        // 20,000 bytes cycling through the values 0 to 250, compared byte for byte after the
        // transfer.
        val bytes = ByteArray(20000) { (it % 251).toByte() }
        val sent = dir.newFile("beach.jpg").apply { writeBytes(bytes) }
        offer(listOf(Peer.Item.file(sent)), R.id.tv_confirm)
        // The file is read only after the peer reports its send finished.
        link.runUntil { link.peer.sendFinished }

        val got = File(receiveFolder(app), "beach.jpg")
        assertArrayEquals(bytes, got.readBytes())
        // The record row can land after the bytes do, so it is polled until a row with this path
        // has state 4.
        link.runUntil { dao { records() }.any { it.path == got.path && it.state == 4 } }
        val task = dao { taskRecord() }.single()
        // A finished receive task is expected to carry from 1, state 4 and the peer's device name.
        assertEquals(1, task.from)
        assertEquals(4, task.state)
        assertEquals("Android peer", task.deviceName)
    }

    @Test
    fun refusingTellsThePeer() {
        offer(listOf(Peer.Item.file(dir.newFile("a.txt").apply { writeText("x".repeat(100)) })), R.id.tv_cancel)
        // The refusal shows up as AMCommandLocalNotAgree's value among the commands the peer
        // heard.
        link.runUntil { AMCommandType.AMCommandLocalNotAgree.value in link.peer.heard }
        // Refusing leaves no task record behind.
        assertTrue(dao { taskRecord() }.isEmpty())
    }

    /** ContactsContract's provider, which Robolectric lacks: keeps the inserted rows. */
    class Contacts : ContentProvider() {
        /**
         * Each inserted row is kept in insertion order as its URI and a copy of its values.
         */
        val rows = ArrayList<Pair<Uri, ContentValues>>()
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            rows.add(uri to ContentValues(values))
            // The returned id is the row's 1-based position; for example, the third insert returns
            // the URI with 3 appended.
            return ContentUris.withAppendedId(uri, rows.size.toLong())
        }
        override fun onCreate() = true
        /**
         * Queries answer null, and deletes and updates change nothing; only inserts are kept.
         */
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun receivedContactIsWrittenToTheContactsProvider() {
        // Registered under ContactsContract.AUTHORITY, so the app's contact writes reach this
        // instance.
        val contacts = Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        // The key names are used exactly as the contact JSON has them, identifer included.
        val contact = """{"identifer":"c1","fullName":"Ada Lovelace","familyName":"Lovelace","phones":[{"label":"mobile","phone":"+44 20 7946 0001"}],"emails":[],"addresses":[]}"""
        offer(listOf(Peer.Item.contact(contact)), R.id.tv_confirm)
        // The phone row marks the write as done; the name row is then chosen by its MIME type, and
        // single fails unless exactly one row matches.
        link.runUntil { contacts.rows.any { it.second.get(ContactsContract.CommonDataKinds.Phone.NUMBER) == "+44 20 7946 0001" } }
        val name = contacts.rows.map { it.second }.single {
            it.getAsString(ContactsContract.Data.MIMETYPE) == ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
        }
        // The fullName value is expected in GIVEN_NAME.
        assertEquals("Ada Lovelace", name.getAsString(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME))
        // the task ends as a file receive does: saved finished with its item, and the peer hears FinishTask
        link.runUntil { link.peer.sendFinished }
        // Exactly one task is expected, holding the contact as its only resource.
        val saved = dao { getTaskRecordsWithReceive() }.single()
        assertEquals(4, saved.taskRecord.state)
        assertEquals(listOf("Ada Lovelace" to true), saved.resources.map { it.name to it.isFinish })
    }
}
