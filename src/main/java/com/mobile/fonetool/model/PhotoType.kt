package com.mobile.fonetool.model

/** A photo album: its name, cover, photo count, check state (1 = all checked) and photos. */
class PhotoType(
    var typeName: String,
    var photos: Record,
    var count: Int,
    var state: Int,
    var recordList: ArrayList<Record>,
)
