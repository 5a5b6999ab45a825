/*
 * Mutable phone and label strings; data-class equality and hash follow current values, so they
 * change after mutation.
 */
package com.mobile.fonetool.model

data class Phone(var phone:String,var label:String) {}
