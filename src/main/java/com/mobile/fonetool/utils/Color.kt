/*
 * Wraps a packed ARGB int so that color values have their own type.
 */
package com.mobile.fonetool.utils

import kotlin.jvm.JvmInline

@JvmInline
value class Color(val value: Int)
