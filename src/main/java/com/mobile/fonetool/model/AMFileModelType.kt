package com.mobile.fonetool.model

/**
 * Kind of a transferred resource (ReceiveResourcesEntity.type); contacts and folders are AMContact.
 */
enum class AMFileModelType(val value: Int) {
    AMSanbox(0),
    AMAssetImage(1),
    AMMoive(2),
    AMMusic(3),
    AMContact(4),
}
