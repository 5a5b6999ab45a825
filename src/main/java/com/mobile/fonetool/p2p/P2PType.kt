package com.mobile.fonetool.p2p

/**
 * The kind of peer a transfer dialog or task belongs to. Only Phone is used (the YuanXian-era handler
 * passes `P2PType.Phone.value` as a dialog type).
 */
enum class P2PType(val value: Int) {
    Phone(0)
}
