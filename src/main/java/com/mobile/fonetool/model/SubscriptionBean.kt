/*
 * Wraps a ResultMessageBean in a Serializable holder whose field can be reassigned.
 */
package com.mobile.fonetool.model

import java.io.Serializable

class SubscriptionBean(var subscription: ResultMessageBean) : Serializable {

}
