/*
 * Drives the app's Android-to-iOS jobs from its screens. Each test opens TabActivity, picks the
 * Connect tab's iOS side, starts IosPeer once the group's name shows, and waits for P2PManager's
 * iOS link. Services do not run by themselves here, so IosLink creates the two iOS services and
 * registers their binders for bindService. While it idles the main looper, waitFor runs a start
 * command for each start the app requests. Tests then send from the Music page or answer the
 * peer's offers in the receive dialog, and read the outcome from the peer, the record database or
 * a Contacts provider.
 */
package com.mobile.fonetool.ios

import android.app.Service
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.cyrara.widget.badgeview.BadgeView
import com.flyco.tablayout.SegmentTabLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.mobile.fonetool.R
import com.mobile.fonetool.common.GlobalConstant
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.repository.DataBaseDataSource
import com.mobile.fonetool.service.IOSFileService
import com.mobile.fonetool.service.IOSMessageService
import com.mobile.fonetool.stub.peer.IosPeer
import com.mobile.fonetool.stub.peer.Peer.Item
import com.mobile.fonetool.stub.wifidirect.WifiDirect
import com.mobile.fonetool.tapCentre
import com.mobile.fonetool.transfer.MusicPage
import com.mobile.fonetool.transfer.listSongs
import com.mobile.fonetool.ui.activity.TabActivity
import com.mobile.fonetool.ui.fragment.ConnectFragment
import com.mobile.fonetool.ui.fragment.TransferFragment
import com.mobile.fonetool.utils.receiveFolder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * The Android-to-iOS jobs run from the app's screens, with IosPeer as the iPhone on 127.0.0.1 and
 * WifiDirect as the P2P framework. The test plays Android's part for the two iOS services: it
 * creates them, hands their binders to bindService and runs their start command when the app
 * starts them. Each job is a class of its own, so each runs in a JVM of its own (surefire's fork
 * per class): in a second test of one JVM, ConnectFragment.createGroup got its group from a
 * WifiP2pManager other than the stand-in, got none and retried without end.
 */
@RunWith(RobolectricTestRunner::class)
abstract class IosLink {
    /**
     * A fresh folder for each test, deleted afterwards; the peer's own folder and the files it
     * offers are made in it.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    protected val app = RuntimeEnvironment.getApplication()
    /**
     * Controllers of the created services, kept so startServices can run their start command and
     * tearDown can destroy them.
     */
    private val services = ArrayList<ServiceController<out Service>>()
    protected lateinit var peer: IosPeer
    /**
     * Set only by connect(), so offer() and anything else that reads tabs may run only after
     * connect().
     */
    protected lateinit var tabs: TabActivity

    @Before
    fun setUp() {
        // P2PManager is a process-wide object: drop what an earlier test's application left in it.
        P2PManager.unregister(app)
        // Both link flags are reset to false, so waits on connectIOSLiveData see only this test's
        // link.
        listOf(P2PManager.connectLiveData, P2PManager.connectIOSLiveData).forEach { it.value = false }
        WifiDirect.install(app, "iPhone peer")
        listOf(IOSMessageService::class.java, IOSFileService::class.java).forEach { cls ->
            val controller = Robolectric.buildService(cls, Intent(app, cls)).create()
            services += controller
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                Intent(app, cls), ComponentName(app, cls), controller.get().onBind(null))
        }
        // The peer works in its own subfolder and reaches the app over loopback.
        peer = IosPeer(tmp.newFolder("peer"), "127.0.0.1")
    }

    @After
    fun tearDown() {
        // The peer is stopped first, then the services are destroyed and WifiDirect is removed.
        peer.stop()
        services.forEach { it.destroy() }
        WifiDirect.uninstall()
    }

    /** Idles the main looper until cond holds (the sockets work on their own threads). */
    protected fun waitFor(what: String, cond: () -> Boolean) {
        // The deadline is 20 s of real time.
        val end = System.currentTimeMillis() + 20_000
        // cond is checked before any idling, so a condition that already holds returns at once.
        while (!cond()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            // Starts requested while the looper ran are served in the same round.
            startServices()
            // A short real-time pause lets the socket threads make progress between rounds.
            Thread.sleep(20)
        }
    }

    /** Runs the start command of each iOS service the app has started. */
    private fun startServices() {
        while (true) {
            // nextStartedService takes one start off the shadow queue. When none is left it gives
            // null and the loop ends.
            val started = shadowOf(app).nextStartedService ?: return
            // The start is matched to a created service by class name, and a start for any other
            // service is taken off the queue and dropped. startCommand(0, 1) passes flags 0 and
            // start id 1.
            services.firstOrNull { it.get().javaClass.name == started.component?.className }?.startCommand(0, 1)
        }
    }

    /** Opens the Connect tab's iOS side, lets the peer join and returns the QR text's group. */
    protected fun connect() {
        // setup() takes the activity through create, start and resume.
        tabs = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        // The second entry of the bottom navigation, the one that brings up ConnectFragment.
        tabs.findViewById<ViewGroup>(R.id.ly_nav)!!.getChildAt(1).performClick()
        // Idles a second so the fragment has been added before it is looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val connect = tabs.supportFragmentManager.fragments.first { it is ConnectFragment } as ConnectFragment
        val segments = connect.requireView().findViewById<SegmentTabLayout>(R.id.tl_2)!!
        (segments.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        // The Wi-Fi name field fills in once the group exists, and the peer is started only after
        // that.
        waitFor("the group") { connect.requireView().findViewById<TextView>(R.id.tv_wifi_name)!!.text.isNotEmpty() }
        peer.start()
        // Both must hold: the app's iOS link flag is true and the peer knows its device.
        waitFor("the peer's link") { P2PManager.connectIOSLiveData.value == true && peer.peerDevice != null }
    }

    /** Has the peer offer items, waits for the Connect tab's receive dialog and taps one of its buttons. */
    protected fun offer(items: List<Item>, button: Int) {
        peer.send(items)
        val connect = tabs.supportFragmentManager.fragments.first { it is ConnectFragment } as ConnectFragment
        // The dialog is null or hidden until the offer arrives; the safe call keeps the wait
        // polling.
        waitFor("the receive dialog") { connect.dialog?.isShowing == true }
        // The caller picks the button: the tests pass tv_confirm to accept and tv_cancel to
        // refuse.
        connect.dialog!!.findViewById<TextView>(button).performClick()
    }

    /**
     * Seeded random content, so the app's copy can be compared with the peer's byte for byte.
     */
    protected fun peerFile(name: String, size: Int, seed: Int) =
        File(tmp.root, name).apply { writeBytes(Random(seed).nextBytes(size)) }

    /**
     * Reads every record through recordDao. A null result gives an empty list, so waits on it keep
     * polling.
     */
    protected fun storedPaths() =
        runBlocking { DataBaseDataSource().recordDao(app) { DataWrap.success(records()) } }.data.orEmpty().map { it.path }
}

/**
 * Sends two songs through the QR group, then a second selection, then refreshes the QR code.
 */
class IosJobsTest : IosLink() {
    @Test
    fun connectsAnIosPeerThroughTheQrGroupAndSendsItSongs() {
        // The indexes 0 and 1 seed the contents of one.mp3 (20000 bytes) and two.mp3 (3000 bytes)
        // in filesDir.
        val files = listOf("one.mp3" to 20_000, "two.mp3" to 3_000).mapIndexed { i, (name, size) ->
            File(app.filesDir, name).apply { writeBytes(Random(i).nextBytes(size)) }
        }
        // The files go to listSongs before any screen opens, so the Music page has both to list.
        listSongs(app, files)
        connect()
        val connect = tabs.supportFragmentManager.fragments.first { it is ConnectFragment }.requireView()
        // The shown network name and password must equal the values in GlobalConstant.
        assertEquals(GlobalConstant.networkName, connect.findViewById<TextView>(R.id.tv_wifi_name)!!.text.toString())
        assertEquals(GlobalConstant.passphrase, connect.findViewById<TextView>(R.id.tv_wifi_pwd)!!.text.toString())
        val transfer = tabs.supportFragmentManager.fragments.first { it is TransferFragment } as TransferFragment
        waitFor("the peer's name") { transfer.requireView().findViewById<TextView>(R.id.tv_connect)!!.text == "iPhone peer" }
        val music = MusicPage(transfer)
        waitFor("the songs") { music.ticks().size == 2 }
        // Taps the select-all control, which should tick both rows.
        music.view.findViewById<View>(R.id.all_music_selector)!!.tapCentre()
        waitFor("both ticks") { music.ticks() == listOf(true, true) }
        val send = transfer.requireView().findViewById<TextView>(R.id.tv_send)!!
        send.performClick()
        waitFor("both files at the peer") { peer.received.size == 2 }
        // peer.received is compared index by index with files in list order.
        files.forEachIndexed { i, f -> assertArrayEquals(f.readBytes(), peer.received[i].readBytes()) }
        // The page lets go of the sent songs: no row ticked, no count.
        waitFor("the rows unticked") { music.ticks() == listOf(false, false) && music.count().isEmpty() }
        // Send is back, and sends the next selection once the click delay has passed.
        assertEquals(View.VISIBLE, send.visibility)
        // Runs the main looper past CLICK_DELAY_TIME, so the next Send click is not dropped as too
        // soon.
        ShadowLooper.idleMainLooper(transfer.CLICK_DELAY_TIME, TimeUnit.MILLISECONDS)
        music.tick(0)
        // With one row ticked, the count reads the selected-files text followed by " 1".
        waitFor("the new tick and count") { music.ticks() == listOf(true, false) && music.count().startsWith(app.getString(R.string.FileExpressSelected) + " 1") }
        send.performClick()
        waitFor("the next file at the peer") { peer.received.size == 3 }
        // The third file at the peer must be files[0], the only row ticked.
        assertArrayEquals(files[0].readBytes(), peer.received[2].readBytes())
        // Both tasks done: the Send bar counts them finished and History's badge shows no number.
        val badge = transfer.requireView().findViewById<BadgeView>(R.id.badge_view)!!.badge
        // Two send tasks, both finished, must read "2/2", and the badge must carry no text.
        waitFor("the finished count") { transfer.requireView().findViewById<TextView>(R.id.tv_finish)!!.text.toString() == "2/2" && badge.badgeText == null }
        // Refresh QR code: a new group, whose own passphrase the redrawn QR code carries.
        val old = GlobalConstant.passphrase
        connect.findViewById<TextView>(R.id.tv_refresh_qr)!!.performClick()
        // Confirms in the popup that the refresh click opened.
        shadowOf(app).latestPopupWindow.contentView.findViewById<TextView>(R.id.tv_confirm)!!.performClick()
        waitFor("the new group's QR code") {
            val qr = (connect.findViewById<ImageView>(R.id.img_qr)!!.drawable as? BitmapDrawable)?.bitmap
            // Reads the QR bitmap's pixels row by row, or gives null while no bitmap is shown.
            val pixels = qr?.let { IntArray(it.width * it.height).also { p -> it.getPixels(p, 0, it.width, 0, 0, it.width, it.height) } }
            // ZXing decodes the QR bitmap. Any failure, including a missing bitmap, gives null
            // through runCatching and keeps the wait going.
            val text = runCatching { QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr!!.width, qr.height, pixels)))).text }.getOrNull()
            // The passphrase must differ from the old one, the password field must show it, and
            // the QR text must end with it in the Wi-Fi QR code's P: field.
            GlobalConstant.passphrase != old && connect.findViewById<TextView>(R.id.tv_wifi_pwd)!!.text.toString() == GlobalConstant.passphrase &&
                text?.endsWith("P:${GlobalConstant.passphrase};;") == true
        }
    }
}

/**
 * The peer offers two files and the app accepts them.
 */
class IosReceiveFilesTest : IosLink() {
    @Test
    fun receivesFilesFromTheIosPeerAfterAccepting() {
        connect()
        val files = listOf(peerFile("beach.jpg", 20_000, 1), peerFile("list.txt", 300, 2))
        offer(files.map { Item.file(it) }, R.id.tv_confirm)
        // Received files are expected in receiveFolder under the peer's names.
        val landed = files.map { File(receiveFolder(app), it.name) }
        // Waits until both paths are among the stored records before reading the files.
        waitFor("both files' records") { storedPaths().containsAll(landed.map { it.path }) }
        files.forEachIndexed { i, f -> assertArrayEquals(f.readBytes(), landed[i].readBytes()) }
    }
}

class IosRefuseReceiveTest : IosLink() {
    @Test
    fun refusingTheIosPeersOfferSendsTheRefusal() {
        connect()
        offer(listOf(Item.file(peerFile("beach.jpg", 2_000, 1))), R.id.tv_cancel)
        waitFor("the refusal at the peer") { peer.refused }
        // The phone task under key 0 must be in state 7 once the refusal is sent.
        assertEquals(7, GlobalConstant.phoneTask[0]!!.state)
    }
}

class IosResourceErrorTest : IosLink() {
    @Test
    fun aResourceThePeerReportsAsFailedIsSkippedAndTheNextOneRequested() {
        connect()
        val file = peerFile("list.txt", 300, 2)
        // gone.jpg is never written in tmp.root, so the peer has nothing to send for the first
        // item; the second item must still arrive.
        offer(listOf(Item.file(File(tmp.root, "gone.jpg")), Item.file(file)), R.id.tv_confirm)
        val landed = File(receiveFolder(app), file.name)
        waitFor("the next file's record") { landed.path in storedPaths() }
        assertArrayEquals(file.readBytes(), landed.readBytes())
    }
}

class IosReceiveContactTest : IosLink() {
    /** The Contacts provider the app writes to: keeps each inserted row. */
    class Contacts : ContentProvider() {
        /**
         * Inserts come from the app's threads while the test reads, so every access goes through
         * synchronized(rows).
         */
        val rows = ArrayList<ContentValues>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri = synchronized(rows) {
            // Copies the values, so later changes to the caller's ContentValues do not reach the
            // stored row.
            rows += ContentValues(values)
            // Ids count up from 1, one per inserted row.
            ContentUris.withAppendedId(uri, rows.size.toLong())
        }
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun receivesAContactFromTheIosPeerIntoTheContactsProvider() {
        // Registered under the contacts authority, so the app's inserts reach this provider.
        val contacts = Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        connect()
        offer(listOf(Item.contact("""{"givenName":"Ann","familyName":"Lee","fullName":"Ann Lee",""" +
                """"phones":[{"label":"mobile","phone":"555 0100"}],"emails":[],"addresses":[]}""")), R.id.tv_confirm)
        waitFor("the contact's phone") { synchronized(contacts.rows) { contacts.rows.any { it.getAsString(Phone.NUMBER) == "555 0100" } } }
        // The name row must have been inserted as well as the phone row.
        assertTrue(contacts.rows.any { it.getAsString(StructuredName.GIVEN_NAME) == "Ann" && it.getAsString(StructuredName.FAMILY_NAME) == "Lee" })
        waitFor("the task saved as received") {
            // singleOrNull needs exactly one task record; with none or several it gives null and
            // the wait goes on. The record must be in state 4.
            runBlocking { DataBaseDataSource().recordDao(app) { DataWrap.success(taskRecord()) } }.data?.singleOrNull()?.state == 4
        }
    }
}
