/*
 * Groups a transaction's original id and status with its renewal and transaction details.
 */
package com.mobile.fonetool.model

data class LastTransaction(
    val originalTransactionId: String,
    val renewalInfo: RenewalInfo,
    val status: Int,
    val transactionInfo: TransactionInfo
)
