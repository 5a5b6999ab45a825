package com.mobile.fonetool.model

/** A photo in the preview lists: the photo pages hold Records. */
typealias PhotoBean = Record
