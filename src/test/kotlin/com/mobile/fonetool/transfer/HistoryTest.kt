/*
 * Tests the History screens against a Room database named "fonetool". The setup fills it with
 * three tasks on two devices, their file records and four received resources for one task. open()
 * inserts the rows, launches HistoryActivity, waits for its two device rows and lays the list out
 * at 1080x1920 so its child views exist. Each test taps through the UI and accepts the
 * confirmation popup where one appears. It then polls the database with dao() and the views with
 * runUntil until the expected state shows.
 */
package com.mobile.fonetool.transfer

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.mobile.fonetool.R
import com.mobile.fonetool.db.AppDatabase
import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.ReceiveResourcesEntity
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.tapCentre
import com.mobile.fonetool.ui.activity.HistoryCountActivity
import com.mobile.fonetool.ui.activity.HistoryActivity
import com.mobile.fonetool.ui.activity.HistoryDetailActivity
import com.mobile.fonetool.ui.activity.MusicPlayActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The History screen: devices sent to, a device's tasks, a task's files, deleting one device's records, clearing all. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds a new database handle on each call, with main-thread queries allowed because the
     * block runs under runBlocking on the test thread. It closes the handle in finally, even when
     * the block throws.
     */
    private fun <T> dao(block: suspend RecordDao.() -> T): T {
        val db = Room.databaseBuilder(app, AppDatabase::class.java, "fonetool").allowMainThreadQueries().build()
        try {
            return runBlocking { db.recordDao().block() }
        } finally {
            db.close()
        }
    }

    /**
     * Polls for up to 10 seconds of wall time. Each round advances the main looper by 100 ms of
     * its clock, then sleeps 20 ms so background work can progress, and it fails with "timed out"
     * past the deadline.
     */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /**
     * A real 64-byte file, so the photo resource's length and path match a file on disk.
     */
    private val photo = File(app.filesDir, "postcard.jpg").apply { writeBytes(ByteArray(64)) }

    /**
     * The file name comes from the path: "a1.txt" stays "a1.txt", and photo.path gives
     * "postcard.jpg".
     */
    private fun record(path: String, task: Long) = Record(0, 10, 0, path, File(path).name, false, task, 4)

    private lateinit var history: HistoryActivity
    private lateinit var list: RecyclerView

    @Before
    fun open() {
        dao {
            insert(TaskRecord(null, 100, 1, "", 2, "Pixel A", "uuid-a", 4))
            insert(TaskRecord(null, 200, 2, "", 1, "Pixel A", "uuid-a", 4, 1))
            insert(TaskRecord(null, 300, 3, "", 2, "Pixel B", "uuid-b", 4))
            // Each task's files (Record.taskId is the task's id) and the received task's resource.
            insert(listOf(record("a1.txt", 1), record("a2.txt", 1), record(photo.path, 2), record("b1.txt", 3), record("b2.txt", 3)))
            // Task 2 gets four resources: the photo (type 1, 64 bytes), then a video (type 2) and
            // two songs (type 3), each listed as 10 bytes at filesDir paths where no file is
            // written.
            insertResourceList(listOf(ReceiveResourcesEntity(null, 2, 1, photo.length(), "p1", true, photo.path, null)) +
                listOf("harbour walk.mp4" to 2, "Morning Tide.mp3" to 3, "Evening Swell.mp3" to 3).map { (name, type) ->
                    ReceiveResourcesEntity(null, 2, type, 10, name, true, File(app.filesDir, name).path, null)
                })
        }
        history = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        list = history.findViewById(R.id.rv_history)!!
        // Two device rows are expected: Pixel A, with two tasks, and Pixel B, with one.
        runUntil { (list.adapter?.itemCount ?: 0) == 2 }
        // Without an explicit measure and layout the RecyclerView creates no child views, and
        // getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    private fun confirm() {
        // Waits for the popup to show before tapping its confirm view, since the popup may appear
        // only after queued work runs.
        runUntil { shadowOf(app).latestPopupWindow?.isShowing == true }
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_confirm)!!.performClick()
    }

    @Test
    fun listsDevicesAndOpensADevicesTasks() {
        // DeviceRecordAdapter's row: a tap opens the device's tasks.
        list.getChildAt(0).performClick()
        // The row's tap only records the intent, so the test builds HistoryDetailActivity itself
        // from that same intent.
        val intent = shadowOf(history).nextStartedActivity
        assertEquals(HistoryDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(HistoryDetailActivity::class.java, intent).setup().get()
        val tasks = detail.findViewById<RecyclerView>(R.id.chatContent)!!
        runUntil { (tasks.adapter?.itemCount ?: 0) > 0 }
        val uuid = intent.getStringExtra("uuId")
        // Compares against the database's count for whichever uuid the intent carries, so the
        // check holds for either device's row.
        assertEquals(dao { uuidTaskRecords(uuid!!) }.size, tasks.adapter!!.itemCount)
    }

    @Test
    fun deletesOneDevicesRecords() {
        // Phone B's row's swipe menu item "clear": B's task and its files go, phone A's stay.
        val b = history.list.indexOfFirst { it.deviceUuid == "uuid-b" }
        val row = list.getChildAt(b) as ViewGroup
        // The swipe menu is found by class name among the row's children, skipping any empty menu.
        val menu = (0 until row.childCount).map { row.getChildAt(it) }
            .first { it.javaClass.simpleName == "SwipeMenuView" && (it as ViewGroup).childCount > 0 } as ViewGroup
        menu.getChildAt(0).performClick()
        confirm()
        // Three tasks become two, and only Pixel A's row remains.
        runUntil { dao { taskRecord() }.size == 2 }
        assertEquals(1, list.adapter!!.itemCount)
        runUntil { dao { records() }.none { it.taskId == 3L } }
        // Pixel B's task 3 files go, and Pixel A's three records remain.
        assertEquals(setOf("a1.txt", "a2.txt", photo.path), dao { records() }.map { it.path }.toSet())
    }

    @Test
    fun aTasksCountOpensItsReceivedPhotoAndPlaysTheTappedSong() {
        // A task with no received files opens with none.
        val none = Robolectric.buildActivity(HistoryCountActivity::class.java,
            Intent(app, HistoryCountActivity::class.java).putExtra("id", 3L).putExtra("from", 0)).setup().get()
        // Task 3 has no received resources, so the title's count shows zero inside full-width
        // parentheses.
        runUntil { none.findViewById<TextView>(R.id.tv_title_count)!!.text.contains("（0）") }
        // The task row's tap (MessageAdapter) opens the task's files with its id and direction.
        val count = Robolectric.buildActivity(HistoryCountActivity::class.java,
            Intent(app, HistoryCountActivity::class.java).putExtra("id", 2L).putExtra("from", 1)).setup().get()
        val rows = count.findViewById<RecyclerView>(R.id.rv_history_count)!!
        // The four resources of task 2 load with the photo first, and at least one row must be
        // laid out before it is tapped.
        runUntil { rows.adapter?.itemCount == 4 && rows.childCount > 0 }
        rows.getChildAt(0).findViewById<View>(R.id.tv_count_detail_watch)!!.tapCentre()
        // Tapping the photo's view opens a dialog rather than starting an activity.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
        // Each song's View plays that song, though the video's row stands before them.
        for ((row, song) in listOf(2 to "Morning Tide.mp3", 3 to "Evening Swell.mp3")) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the link ignores a tap within a second of the last
            // Scrolls the row into view so that a view holder exists for it.
            rows.scrollToPosition(row)
            ShadowLooper.idleMainLooper()
            rows.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.tv_count_detail_watch)!!.tapCentre()
            val play = shadowOf(count).nextStartedActivity
            assertEquals(MusicPlayActivity::class.java.name, play.component!!.className)
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            val songs = play.getSerializableExtra("records") as List<Record>
            // The position extra must point at the tapped song within the records list, not repeat
            // the adapter row: row 2 must give Morning Tide.mp3 and row 3 Evening Swell.mp3.
            assertEquals(song, File(songs[play.getIntExtra("position", -1)].path).name)
        }
    }

    @Test
    fun clearsAllHistory() {
        history.findViewById<View>(R.id.tv_clear_history)!!.performClick()
        confirm()
        runUntil { dao { taskRecord() }.isEmpty() }
        // Once every task is deleted, the screen shows its empty-state view.
        runUntil { history.findViewById<View>(R.id.include_empty)!!.visibility == View.VISIBLE }
    }
}
