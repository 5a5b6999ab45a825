/*
 * Reads a float resource by id through the ResourcesCompat helper.
 */
package com.mobile.fonetool.utils

import android.content.res.Resources
import androidx.core.content.res.ResourcesCompat

fun Resources.getFloatCompat(id: Int): Float {
    return ResourcesCompat.getFloat(this, id)
}
