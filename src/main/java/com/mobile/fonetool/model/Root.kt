/*
 * Wraps exactly one User, so data-class equality and hashing depend on that user alone.
 */
package com.mobile.fonetool.model

data class Root(val user: User)
