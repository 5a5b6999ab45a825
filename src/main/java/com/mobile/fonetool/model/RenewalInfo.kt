/*
 * Holds one subscription renewal record, with auto-renew status as an Int code and both dates as
 * Long values.
 */
package com.mobile.fonetool.model

data class RenewalInfo(
    val autoRenewProductId: String,
    val autoRenewStatus: Int,
    val environment: String,
    val originalTransactionId: String,
    val productId: String,
    val recentSubscriptionStartDate: Long,
    val signedDate: Long
)
