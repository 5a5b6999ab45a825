/*
 * Tests the send limit for a free user from the Transfer tab. sendLeadsToPurchase connects, saves
 * the set of known devices, selects the given number of records, taps Send and reports whether
 * PurchaseActivity started. Sending 31 items, or sending to a third device, should lead to
 * purchase. One item sent to one of two known devices should go through and reach the peer.
 */
package com.mobile.fonetool.transfer

import android.widget.TextView
import com.mobile.fonetool.R
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.p2p.P2PManager
import com.mobile.fonetool.ui.activity.PurchaseActivity
import com.mobile.fonetool.ui.fragment.TransferFragment
import com.mobile.fonetool.utils.SpUtil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The VIP send limit of a free user (TransferFragment.vipSendLimit), from the Transfer tab's Send. */
@RunWith(RobolectricTestRunner::class)
class SendLimitTest : AndroidLinkTest() {

    /** Selects [count] records, taps Send and tells whether the app went to PurchaseActivity. */
    private fun sendLeadsToPurchase(count: Int, savedDevices: (String) -> Set<String>): Boolean {
        val transfer = link.connect().supportFragmentManager.fragments.first { it is TransferFragment } as TransferFragment
        // The lambda receives the connected device's uid, so a test can include it in the saved
        // set or leave it out.
        SpUtil.saveHashSet("deviceIdSet", HashSet(savedDevices(P2PManager.p2pIosInfoLiveData.value!!.operand.uid)))
        val f = File(app.filesDir, "a.txt").apply { writeText("under the limit") }
        // Selects records with ids 1 to count, all pointing at the same small file.
        repeat(count) { transfer.viewModel.toggleState(Record(it + 1L, f.length(), 0, f.path, f.name, false)) }
        transfer.requireView().findViewById<TextView>(R.id.tv_send)!!.performClick()
        val next = shadowOf(app).nextStartedActivity
        // No started activity gives null, and so false.
        return next?.component?.className == PurchaseActivity::class.java.name
    }

    @Test
    fun freeUserSendingMoreThan30ItemsIsLedToPurchase() {
        assertTrue(sendLeadsToPurchase(31) { emptySet() })
    }

    @Test
    fun freeUserSendingToAThirdDeviceIsLedToPurchase() {
        assertTrue(sendLeadsToPurchase(1) { setOf("device-1", "device-2") })
    }

    @Test
    fun freeUserSendingToOneOfItsTwoDevicesSends() {
        assertFalse(sendLeadsToPurchase(1) { setOf("device-1", it) })
        // The send must actually reach the peer as exactly one received item.
        link.runUntil(30) { link.peer.received.size == 1 }
    }
}
