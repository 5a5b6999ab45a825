package com.mobile.fonetool.utils

object DataUtils {
    /** Intent extra: the device a send goes to. */
    const val TARGET_DEVICE = "target_device"
}
