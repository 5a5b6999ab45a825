package unnamed

import com.mobile.fonetool.view.ClearHistoryDialog

/**
 * The disconnect confirmation opened from TransferFragment.menuConnect(): a title with cancel and
 * confirm, reporting false or true, which is what ClearHistoryDialog already does.
 */
typealias DeviceConnectDialog = ClearHistoryDialog
