/*
 * Immutable value holding a name with its relation type; two instances are equal only when both
 * strings match.
 */
package com.mobile.fonetool.model

data class AndroidRelation(val type: String,val name: String)
