package com.mobile.fonetool.service

/** The activity a transfer notification opens, by name as the manifest declares it. */
const val CONTAINER_ACTIVITY = "com.mobile.fonetool.ui.activity.ContainerActivity"

/** The system property that overrides the iOS peer's address (runs and tests here set 127.0.0.1). */
const val PEER_HOST_PROPERTY = "fonetool.peer.host"

/** The Wi-Fi Direct group owner's address, the default peer of IOSFileService and IOSMessageService. */
const val DEFAULT_PEER_HOST = "192.168.49.1"

/** The address of the iOS peer: the system property [PEER_HOST_PROPERTY], else [DEFAULT_PEER_HOST]. */
fun peerHost(): String = System.getProperty(PEER_HOST_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_PEER_HOST
