/*
 * Immutable value holding nine name strings; as a data class it gets value equality, hashing and
 * copy.
 */
package com.mobile.fonetool.model

data class Name(val displayName:String, val givenName:String,val middleName:String,val familyName:String,
                val prefix:String,val suffix:String,val phoneticGivenName:String,
                val phoneticMiddleName:String,val phoneticFamilyName:String) {
}
