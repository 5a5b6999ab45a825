/*
 * Formats a positive byte count as a size string in 1024-based units, picking the unit from the
 * count's logarithm; a zero or negative count gives "0 B".
 */
package com.mobile.fonetool.utils

import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

fun Long.formatSizeThousand(): String {
    if (this <= 0) return "0 B"
    val units: Array<String> = arrayOf("B", "KB", "MB", "GB", "TB")
    // Floor of log base 1024 picks the unit, e.g. 1536 gives 1, so 1536 / 1024 formats as "1.5
    // KB".
    val digitGroups: Int = (log10(this.toDouble()) / log10(1024.0)).toInt()
    val formatStandard = DecimalFormat("#,##0.#")
    val formatPrecise = DecimalFormat("#,##0.00")
    // Gigabyte values are shown with two decimals
    return if (digitGroups == 3) {
        formatPrecise.format(this / 1024.0.pow(digitGroups.toDouble())) + " " + units[digitGroups]
    } else {
        formatStandard.format(this / 1024.0.pow(digitGroups.toDouble())) + " " + units[digitGroups]
    }
}
