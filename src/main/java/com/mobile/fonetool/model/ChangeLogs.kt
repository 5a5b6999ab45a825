/*
 * Holds change log entries as two string lists, named en and zh_CN.
 */
package com.mobile.fonetool.model

data class ChangeLogs(
    val en: List<String>,
    val zh_CN: List<String>
)
