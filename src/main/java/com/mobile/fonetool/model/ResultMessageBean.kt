package com.mobile.fonetool.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializing also writes subscription, so CurrSubBean must be Serializable too.
 */
class ResultMessageBean(
    var ResultMessage: String,
    @SerializedName("Subscription") var subscription: CurrSubBean
) : Serializable
