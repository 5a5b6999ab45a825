package com.mobile.fonetool.model

/** A device in the history list; list holds the devices shown. */
class BaseDeviceModel(var name: String?, var deviceUuid: String?) {
    companion object {
        var list: MutableList<BaseDeviceModel> = ArrayList()
    }
}
