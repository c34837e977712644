package com.garrino.cdr.data.remotemessage

import gm.c_2

/**
 * remoteMessage is nullable, so callers must handle a missing entry.
 */
data class RemoteMessageWrapperEntity (
        @c_2("cdr") val remoteMessage: RemoteMessageEntity?
)
