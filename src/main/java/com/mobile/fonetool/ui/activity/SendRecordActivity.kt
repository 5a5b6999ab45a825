package com.mobile.fonetool.ui.activity

/** The transfer records opened from the transfer tab's history icon: the same screen as HistoryActivity. */
class SendRecordActivity : HistoryActivity()
