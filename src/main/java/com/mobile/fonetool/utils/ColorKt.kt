/*
 * Extension helpers that read and rebuild the channels of a packed ARGB Color through Android's
 * color and ColorUtils routines.
 */
@file:JvmName("ColorKt")

package com.mobile.fonetool.utils

import androidx.core.graphics.ColorUtils

import kotlin.math.roundToInt

fun Int.asColor() = Color(this)

val Color.alpha get() = android.graphics.Color.alpha(value)

fun Color.withAlpha(alpha: Int) = ColorUtils.setAlphaComponent(value, alpha).asColor()

fun Color.withModulatedAlpha(alphaModulation: Float): Color {
    // For example, alpha 200 times 0.5 rounds to 100, which replaces the top byte while the RGB
    // bits stay the same.
    val modulatedAlpha = (alpha * alphaModulation).roundToInt()
    val rgb = value and 0x00FFFFFF
    return (modulatedAlpha shl 24 or rgb).asColor()
}

val Color.red get() = android.graphics.Color.red(value)

val Color.green get() = android.graphics.Color.green(value)

val Color.blue get() = android.graphics.Color.blue(value)

fun Color.compositeOver(background: Color) =
    ColorUtils.compositeColors(value, background.value).asColor()
