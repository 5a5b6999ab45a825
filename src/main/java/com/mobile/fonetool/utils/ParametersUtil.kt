package com.mobile.fonetool.utils

/** Values of the app's parameters, kept in SpUtil under their key. */
object ParametersUtil {
    @JvmStatic
    fun getStringValueByKey(key: String): String? = SpUtil.getString(key).ifEmpty { null }
}
