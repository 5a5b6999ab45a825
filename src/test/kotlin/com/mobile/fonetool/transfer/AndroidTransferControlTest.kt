/*
 * Tests pausing, resuming and cancelling a file the app is receiving from a peer, driven both from
 * the history detail screen's task controls and by the peer's own commands. receiving() connects,
 * has the peer send an 8 MiB file slowly, accepts it in the receive dialog, and waits until bytes
 * land, the fragment has queued the task and the database holds one task in state 3. Each test
 * then issues pause, resume or stop and polls the saved state through taskStates(). The tests
 * expect these states: 6 while paused, 3 while receiving, 7 after the app cancels and 8 after the
 * peer stops.
 */
package com.mobile.fonetool.transfer

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.fonetool.R
import com.mobile.fonetool.model.AMCommandType
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.TaskRecord
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.repository.DataBaseDataSource
import com.mobile.fonetool.stub.peer.Peer
import com.mobile.fonetool.ui.activity.HistoryDetailActivity
import com.mobile.fonetool.ui.fragment.TransferFragment
import com.mobile.fonetool.utils.receiveFolder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Pausing, resuming and cancelling a file the app receives from AndroidPeer. */
@RunWith(RobolectricTestRunner::class)
class AndroidTransferControlTest : AndroidLinkTest() {

    /** The peer sends a file slowly and the app accepts it; returns once its bytes arrive and its record is saved. */
    private fun receiving(): TransferFragment {
        val fragment = link.connect().transferFragment!!
        // The peer waits 50 ms after each chunk, so the transfer is still under way when the tests
        // act on it.
        link.peer.chunkDelay = 50
        // 1 shl 23 is 8,388,608 bytes, large enough that the slowed transfer cannot finish before
        // the controls are used.
        link.peer.send(listOf(Peer.Item.file(dir.newFile("film.mp4").apply { writeBytes(ByteArray(1 shl 23)) })))
        link.runUntil { fragment.receiveDialog != null }
        fragment.receiveDialog!!.findViewById<View>(R.id.tv_confirm).performClick()
        // All three must hold: bytes have reached the receive folder, the fragment queued the
        // task, and exactly one task is saved, in state 3 (listOf(3) fails on zero or two
        // records).
        link.runUntil { File(receiveFolder(app), "film.mp4").length() > 0 && fragment.taskQueueList.isNotEmpty() && taskStates() == listOf(3) }
        return fragment
    }

    /**
     * Blocks the caller until the DAO query returns; data is the wrapped list of every saved
     * task's state and may be null, which taskState passes on.
     */
    private fun taskStates() = runBlocking {
        DataBaseDataSource().recordDao(app) { DataWrap.success(taskRecord().map { it.state }) }.data
    }

    /**
     * single() throws unless exactly one task is saved, so each check also asserts that no
     * duplicate record was written.
     */
    private fun taskState() = taskStates()?.single()

    @Test
    fun pauseResumeAndCancelFromTheTaskControls() {
        receiving()
        // The detail screen is opened for the uid of the device in P2PManager's live data, the
        // same device the transfer runs over.
        val detail = Robolectric.buildActivity(HistoryDetailActivity::class.java,
            Intent(app, HistoryDetailActivity::class.java).putExtra("deviceName", "Android peer")
                .putExtra("uuId", P2PManager.p2pIosInfoLiveData.value!!.operand.uid)).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.chatContent)!!
        // While its rows reload, the list never holds a row that its adapter lost: checked at each step
        // and every millisecond of the main looper's time, between its tasks that run apart.
        var lostRows = false
        var ticking = true
        // lostRows latches: one layout with more child views than adapter items, e.g. 1 row shown
        // while itemCount is 0, keeps it true for the rest of the test.
        fun check() { lostRows = lostRows || list.childCount > (list.adapter?.itemCount ?: 0) }
        list.post(object : Runnable {
            // Reposts itself every millisecond of looper time while ticking, so rows are also
            // checked between the screen's own reload tasks, not only when laidOut polls.
            override fun run() = check().also { if (ticking) list.postDelayed(this, 1) }
        })
        // Like runUntil, but fails at once if any check so far saw a lost row.
        fun laidOut(done: () -> Boolean) = link.runUntil { check(); assertFalse(lostRows); done() }
        fun row(label: Int): View {
            // Waits for a single row whose text starts with the given label, e.g. the
            // TaskReceiving string once the task is receiving.
            laidOut { list.childCount == 1 && list.getChildAt(0).findViewById<TextView>(R.id.item_chat_receive_content)!!.text.startsWith(app.getString(label)) }
            // the screen reloads its rows from the database after each command; let that settle
            val settled = System.currentTimeMillis() + 1500
            laidOut { System.currentTimeMillis() > settled }
            return list.getChildAt(0)
        }
        fun confirm() = shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_confirm)!!.performClick()

        // The peer's pause and resume reload the rows (the app's "controlState") while the screen shows them.
        link.peer.pause()
        laidOut { taskState() == 6 }
        link.peer.resume()
        laidOut { taskState() == 3 }
        // Pausing from the row asks for confirmation; resuming from the same view, on a paused
        // row, does not, so no confirm() follows it.
        row(R.string.TaskReceiving).findViewById<View>(R.id.rl_receive_pause)!!.performClick()
        confirm()
        laidOut { AMCommandType.AMCommandReceivePauseTask.value in link.peer.heard }
        assertEquals(6, taskState())

        row(R.string.TaskPaused).findViewById<View>(R.id.rl_receive_pause)!!.performClick()
        laidOut { AMCommandType.AMCommandReceiveResumeTask.value in link.peer.heard }
        assertEquals(3, taskState())

        // Cancelling needs confirmation; the peer must hear the stop command and the saved task
        // must end in state 7.
        row(R.string.TaskReceiving).findViewById<View>(R.id.img_receive_file_cancel)!!.performClick()
        confirm()
        link.runUntil { AMCommandType.AMCommandReceiveStopTask.value in link.peer.heard }
        link.runUntil { taskState() == 7 }
        // Stops the self-reposting check so it does not outlive the test.
        ticking = false
    }

    @Test
    fun thePeersPauseResumeAndCancelAreSavedAndTheCancelStartsTheWaitingTask() {
        val fragment = receiving()
        val running = fragment.taskQueueList.single()
        link.peer.pause()
        link.runUntil { taskState() == 6 }
        link.peer.resume()
        link.runUntil { taskState() == 3 }
        // A second task for the same device, with the next parent id, added straight to the
        // fragment's queue without being saved; the peer's stop should start it.
        val waiting = TaskRecord(running.taskParentId!! + 1, 1, 0, "", 1, running.deviceName, running.deviceUuid, 2)
        fragment.taskQueueList.add(waiting)
        link.peer.stopTask()
        // The running task's in-memory state turns 8 first. By then the waiting task must already
        // be receiving (3), and the saved record catches up to 8 afterwards.
        link.runUntil { running.state == 8 }
        assertEquals(3, waiting.state)
        link.runUntil { taskState() == 8 }
    }
}
