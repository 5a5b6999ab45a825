/*
 * Serializable holder of a single mutable Boolean check flag.
 */
package com.mobile.fonetool.model

import java.io.Serializable

class CheckBean(var check: Boolean): Serializable {
}
