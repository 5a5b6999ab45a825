/*
 * Immutable company, department and job title strings; as a data class it gets value equality and
 * copy.
 */
package com.mobile.fonetool.model

data class Organization(val company: String,val department: String,val jobTitle: String){}
