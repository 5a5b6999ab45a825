/*
 * Holds a subscription group identifier together with its list of last transactions.
 */
package com.mobile.fonetool.model

data class Subscription(
    val lastTransactions: List<LastTransaction>,
    val subscriptionGroupIdentifier: String
)
