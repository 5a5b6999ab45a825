/*
 * Wraps a single code string in a read-only data class.
 */
package com.mobile.fonetool.model

data class generateCode(val code:String)
