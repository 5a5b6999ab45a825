/*
 * Drives the Transfer tab against AndroidPeer and the DeviceContent provider. It covers picking
 * and unpicking songs and contacts, sending songs and a contact and checking the peer's copies and
 * the saved rows, and disconnecting from the device menu. listSongs fills the media rows and must
 * run before the app opens. MusicPage turns the pager to the Music page and reads ticks from the
 * rows the window has laid out. DeviceContent serves every query from one companion map, so rows
 * set by one test stay until another test overwrites them.
 */
package com.mobile.fonetool.transfer

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.mobile.fonetool.ui.fragment.ContactFragment
import com.mobile.fonetool.ui.fragment.MusicFragment
import org.robolectric.Robolectric
import android.widget.TextView
import com.google.gson.JsonParser
import com.mobile.fonetool.p2p.P2PManager
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import androidx.room.Room
import com.mobile.fonetool.R
import com.mobile.fonetool.settle
import com.mobile.fonetool.tapCentre
import com.mobile.fonetool.view.SmoothCheckBox
import com.mobile.fonetool.db.AppDatabase
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.ui.activity.TabActivity
import com.mobile.fonetool.ui.fragment.TransferFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import kotlin.random.Random

/** The Android send jobs, run from the Transfer tab against AndroidPeer on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class AndroidSendTest : AndroidLinkTest() {

    /**
     * first throws if no TransferFragment is attached, which makes a missing tab fail the test at
     * once.
     */
    private fun transfer(tabs: TabActivity) =
        tabs.supportFragmentManager.fragments.first { it is TransferFragment } as TransferFragment

    /**
     * Opens a separate Room handle on the "fonetool" database for each call and closes it
     * afterwards. Main-thread queries are allowed because runUntil polls from the test thread.
     */
    private fun <T> dao(block: suspend com.mobile.fonetool.db.RecordDao.() -> T): T {
        val db = Room.databaseBuilder(app, AppDatabase::class.java, "fonetool").allowMainThreadQueries().build()
        try {
            return runBlocking { db.recordDao().block() }
        } finally {
            db.close()
        }
    }

    @Test
    fun picksAndUnpicksMusicAndContacts() {
        // Granted before the tab opens, so its pages can query the providers.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS)
        // These rows fill DeviceContent's default columns: _id, _size, date_modified and _data.
        DeviceContent.rows["/external/audio/media"] = listOf(
            arrayOf(1L, 900L, 1L, "/sdcard/Music/a.mp3"), arrayOf(2L, 800L, 2L, "/sdcard/Music/b.mp3"))
        // The columns are _id, display_name and has_phone_number; contact 5 has a phone and
        // contact 6 has none.
        DeviceContent.rows["/contacts"] = listOf(arrayOf(5L, "Ada Lovelace", 1), arrayOf(6L, "Bo Peep", 0))
        // Only contact 5 has a phone row; a "contact_id = 6" query finds nothing.
        DeviceContent.rows["/data/phones"] = listOf(arrayOf(5L, "555-1234"))
        // The same provider class is registered under both authorities, and both read the one
        // shared rows map.
        Robolectric.setupContentProvider(DeviceContent::class.java, "media")
        Robolectric.setupContentProvider(DeviceContent::class.java, "com.android.contacts")
        val tabs = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        val transfer = transfer(tabs)
        val pager = transfer.requireView().findViewById<ViewPager>(R.id.viewpager)!!
        // Page 1 of the pager is Music; page 3, used below, is Contacts.
        pager.currentItem = 1
        val music = transfer.mFragments[1] as MusicFragment
        link.runUntil { music.musicAllRecordList.size == 2 }
        // Checking the all-songs box selects both songs at once.
        music.requireView().findViewById<CheckBox>(R.id.all_music_selector)!!.isChecked = true
        assertEquals(2, transfer.viewModel.countCheckedRecords())
        // This click clears the whole selection, and the count label then goes blank.
        transfer.requireView().findViewById<View>(R.id.tv_char_number)!!.performClick()
        link.runUntil { transfer.viewModel.countCheckedRecords() == 0 }
        assertEquals("", transfer.requireView().findViewById<TextView>(R.id.tv_select_count)!!.text.toString())
        pager.currentItem = 3
        val contacts = transfer.mFragments[3] as ContactFragment
        link.runUntil { contacts.contactAdapter?.itemCount == 2 }
        val rows = contacts.requireView().findViewById<RecyclerView>(R.id.rv_contact)!!
        // The RecyclerView has no child views until it is measured and laid out; 1080x1920 is tall
        // enough to hold both rows, so children 0 and 1 exist.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        (0..1).forEach { rows.getChildAt(it).findViewById<View>(R.id.item_file_selector)!!.performClick() }
        // A contact with no phone row, listed after one with a phone, has no number.
        assertEquals(setOf("Ada Lovelace" to "5551234", "Bo Peep" to ""), transfer.viewModel.checkedRecords().map { it.path to it.recordName }.toSet())
    }

    @Test
    fun sendsSelectedFilesByteIdentical() {
        // Random(i) seeds each file by its index, so the contents repeat from run to run; the
        // sizes are 20,000 and 9,000 bytes.
        val files = listOf("one.mp3" to 20_000, "two.mp3" to 9_000).mapIndexed { i, (name, size) ->
            File(app.filesDir, name).apply { writeBytes(Random(i).nextBytes(size)) }
        }
        // Called before connect opens the app, so the Music page finds both songs when it loads.
        listSongs(app, files)
        val transfer = transfer(link.connect())
        val music = MusicPage(transfer)
        link.runUntil { music.ticks().size == 2 }
        music.view.findViewById<View>(R.id.all_music_selector)!!.tapCentre()
        link.runUntil { music.ticks() == listOf(true, true) }
        val send = transfer.requireView().findViewById<TextView>(R.id.tv_send)!!
        send.performClick()
        // Up to 30 seconds for both files to reach the peer.
        link.runUntil(30) { link.peer.received.size == 2 }
        // The peer's received list is expected in the same order the songs are listed.
        files.forEachIndexed { i, f -> assertArrayEquals(f.readBytes(), link.peer.received[i].readBytes()) }
        // The task reaching state 4 marks the send as done, and both records are then expected at
        // 4 as well.
        link.runUntil { dao { taskRecord() }.firstOrNull()?.state == 4 }
        assertEquals(listOf(4, 4), dao { records() }.map { it.state })
        // The page lets go of the sent songs: the window lays it out again with no row ticked.
        link.runUntil { music.ticks() == listOf(false, false) }
        assertEquals("", music.count())
        // Send is back, and sends the next selection once the click delay has passed.
        assertEquals(View.VISIBLE, send.visibility)
        // Moves the main looper's clock forward by CLICK_DELAY_TIME milliseconds.
        ShadowLooper.idleMainLooper(transfer.CLICK_DELAY_TIME, TimeUnit.MILLISECONDS)
        music.tick(0)
        // Polls until only the first row is ticked and the label starts with the
        // FileExpressSelected text followed by " 1".
        link.runUntil { music.ticks() == listOf(true, false) && music.count().startsWith(app.getString(R.string.FileExpressSelected) + " 1") }
        send.performClick()
        link.runUntil(30) { link.peer.received.size == 3 }
        // The third item received, at index 2, is the resend of the first song.
        assertArrayEquals(files[0].readBytes(), link.peer.received[2].readBytes())
    }

    @Test
    fun sendsSelectedContactAsContactJson() {
        val transfer = transfer(link.connect())
        val send = transfer.requireView().findViewById<TextView>(R.id.tv_send)!!
        send.performClick() // nothing selected: a toast, and no offer to the peer
        // The toast text is read from the message view inside the toast's own view.
        assertEquals(app.getString(R.string.FileExpressPleaseFileInFileExpressNeedTransferTitle), ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // A contact as the Contact page lists it (ContactCategory.readContract): name, phone, a directory flag.
        transfer.viewModel.toggleState(Record(7, 226, 0, "Ada Lovelace", "5551234", true))
        // The path holds the name and recordName holds the phone, as the pairs in
        // picksAndUnpicksMusicAndContacts show; the id 7 comes back as identifer.
        send.performClick()
        link.runUntil(30) { link.peer.received.size == 1 }
        // One offer, answered once: AskForSend; SendTask and ReadyForResource; SendResourceInfo; the contact.
        // (The class's first test: see README on the earlier tests' TabActivity.)
        assertEquals(listOf(9990, 10010, 9995, 9997, 9999), link.peer.heard.filter { it != 10011 })
        // The one item received is the contact's JSON text.
        val contact = JsonParser.parseString(link.peer.received[0].readText()).asJsonObject
        assertEquals("Ada Lovelace", contact["fullName"].asString)
        assertEquals("5551234", contact["phones"].asJsonArray[0].asJsonObject["phone"].asString)
        assertEquals("7", contact["identifer"].asString)
    }

    @Test
    fun disconnectFromTheMenu() {
        val tabs = link.connect()
        val view = transfer(tabs).requireView()
        // The connected flag is polled because it can lag behind connect's handshakes.
        link.runUntil { P2PManager.isConnected() }
        // The running service instances are captured before disconnecting, so any later ones can
        // be told apart from them.
        val services = link.services()
        view.findViewById<View>(R.id.v_device)!!.performClick()
        // Tapping v_device opens a popup whose content view holds the two menu entries.
        val menu = shadowOf(app).latestPopupWindow.contentView
        assertEquals(listOf(R.string.FileExpressConnectDevice, R.string.ConnectDeviceDisconnect).map { tabs.getString(it) },
            listOf(R.id.menu_item_text1, R.id.menu_item_text2).map { menu.findViewById<TextView>(it)!!.text.toString() })
        menu.findViewById<View>(R.id.menu_item_text2)!!.performClick()
        // The next popup is the confirmation, which has its own tv_confirm.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_confirm)!!.performClick()
        link.runUntil { !P2PManager.isConnected() }
        assertEquals(tabs.getString(R.string.FileExpressConnectDevice), view.findViewById<TextView>(R.id.tv_connect)!!.text.toString())
        // The peer counts the sockets closed on it; 2 means both the message and the file socket.
        link.runUntil { link.peer.closed.get() == 2 } // the app closed the message and file sockets
        // After the services stop, AndroidLink's pump destroys their controllers and removes them
        // from current, so none of the captured instances remain.
        assertTrue(link.services().none { it in services }) // by stopping both services
    }
}

/** Lists [songs] in the device's media store, where the Music page finds them; before the app opens. */
fun listSongs(app: Application, songs: List<File>) {
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    // Each song's row gets an id counting from 1, the file's length as _size, lastModified as
    // date_modified, and its path as _data.
    DeviceContent.rows["/external/audio/media"] = songs.mapIndexed { i, f -> arrayOf<Any>(i + 1L, f.length(), f.lastModified(), f.path) }
    Robolectric.setupContentProvider(DeviceContent::class.java, "media")
}

/** The Transfer tab's Music page, turned to; what the window shows of it, and a tap on a row's tick. */
class MusicPage(private val transfer: TransferFragment) {
    /**
     * The Music page is mFragments[1], and its view must already exist when this is read.
     */
    val view: View = transfer.mFragments[1].requireView()
    private val rows = view.findViewById<RecyclerView>(R.id.rv_music)!!

    init {
        // connect leaves the app on nav child 1, so child 0 is tapped to show the Transfer tab.
        transfer.requireActivity().findViewById<ViewGroup>(R.id.ly_nav)!!.getChildAt(0).performClick()
        val pager = transfer.requireView().findViewById<ViewPager>(R.id.viewpager)!!
        pager.currentItem = 1
        pager.settle()
    }

    /**
     * row is an index among the children laid out now, not an adapter position.
     */
    private fun tickAt(row: Int) = rows.getChildAt(row).findViewById<SmoothCheckBox>(R.id.item_file_selector)!!

    /** Each row's tick, as the window last laid the rows out. */
    fun ticks() = (0 until rows.childCount).map { tickAt(it).isChecked }

    /**
     * The tick is tapped at its centre, like a finger, rather than having its checked state set
     * directly.
     */
    fun tick(row: Int) = tickAt(row).tapCentre()

    /** The Send bar's count of the selection. */
    fun count() = transfer.requireView().findViewById<TextView>(R.id.tv_select_count)!!.text.toString()
}

/** Rows of the device's MediaStore and Contacts providers, as the Transfer tab's pages query them. */
class DeviceContent : ContentProvider() {
    companion object {
        /**
         * Keyed by URI path, such as "/contacts", and shared by every instance and every test.
         */
        val rows = HashMap<String, List<Array<Any>>>()
        /**
         * Any path not listed here uses the media columns.
         */
        private val columns = mapOf(
            "/contacts" to arrayOf("_id", "display_name", "has_phone_number"),
            "/data/phones" to arrayOf("contact_id", "data1"))
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val cursor = MatrixCursor(columns[uri.path] ?: arrayOf("_id", "_size", "date_modified", "_data"))
        // The one selection the pages use: "contact_id = N".
        val id = selection?.substringAfter("=")?.trim()
        // A path with no rows gives an empty cursor.
        rows[uri.path].orEmpty().filter { id == null || it[0].toString() == id }.forEach { cursor.addRow(it) }
        return cursor
    }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    /**
     * Writes are ignored, and queries see only what the tests put in rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
