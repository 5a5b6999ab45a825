/*
 * Turns content into a square black-and-white QR code bitmap.
 */
package com.mobile.fonetool.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

object QRCode {
    /** A black-on-white QR code of content, size pixels square. */
    @JvmStatic
    fun createQRCode(content: String, size: Int = 400): Bitmap {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size)
        // Pixels go row by row: index it is column it % size and row it / size, so with size 400
        // index 401 is (1, 1).
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
