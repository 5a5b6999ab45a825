package com.mobile.fonetool.model

/** The store transaction of a subscription; expiresDate is in epoch milliseconds. */
data class TransactionInfo(
    val expiresDate: Long
)
