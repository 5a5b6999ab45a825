/*
 * Divides by 1024 until the value drops below 1024 or reaches TB, so 3145728 becomes 3.00 MB.
 * Plain bytes print as a whole number, and String.format uses the default locale's decimal
 * separator.
 */
package com.mobile.fonetool.utils

/** Sizes for people: 1536 gives "1.50 KB". */
object FileUtil {
    @JvmStatic
    fun getFileSize(size: Number): String {
        var value = size.toDouble()
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return if (unit == 0) "${size.toLong()} B" else String.format("%.2f %s", value, units[unit])
    }
}
