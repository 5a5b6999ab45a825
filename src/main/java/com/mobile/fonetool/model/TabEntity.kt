/*
 * Holds a tab's name, which defaults to empty, and an icon value, which defaults to 0.
 */
package com.mobile.fonetool.model

class TabEntity {
    var tabName: String = ""
    var tabIcon = 0
    private var msgCount = 0
}
