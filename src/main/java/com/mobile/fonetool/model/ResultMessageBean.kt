package com.mobile.fonetool.model

import java.io.Serializable

/**
 * Serializing also writes Subscription, so CurrSubBean must be Serializable too.
 */
class ResultMessageBean(
    var ResultMessage: String,
    var Subscription: CurrSubBean
) : Serializable
