/*
 * Turns epoch-millisecond times into text, using the device's default locale.
 */
package com.mobile.fonetool.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun formatDate(time: Long, pattern: String): String =
    SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

/**
 * Renamed on the JVM because this extension and the function above would both compile to
 * formatDate(long, String).
 */
@JvmName("formatThisDate")
fun Long.formatDate(pattern: String = "yyyy-MM-dd HH:mm"): String = formatDate(this, pattern)
