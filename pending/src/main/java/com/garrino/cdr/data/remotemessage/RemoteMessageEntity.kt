package com.garrino.cdr.data.remotemessage

import gm.c_2

/**
 * Only title and message are declared nullable; the flag and version are not.
 */
data class RemoteMessageEntity (
        @c_2("notif_android") val shouldDisplayMessage: Boolean,
        @c_2("message_version") val version: Int,
        @c_2("update_title") val title: String?,
        @c_2("update_text") val message: String?
)
