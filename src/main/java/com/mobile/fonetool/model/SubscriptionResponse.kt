/*
 * Wraps exactly one Subscription and nothing else, as immutable data.
 */
package com.mobile.fonetool.model

data class SubscriptionResponse(
    val subscription: Subscription
)
