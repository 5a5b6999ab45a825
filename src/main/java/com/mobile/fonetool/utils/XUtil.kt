package com.mobile.fonetool.utils

import android.app.Application

/** Holds the application for the helpers that need a Context (SpUtil). */
object XUtil {
    lateinit var app: Application

    @JvmStatic
    fun initialize(app: Application) {
        this.app = app
    }
}
