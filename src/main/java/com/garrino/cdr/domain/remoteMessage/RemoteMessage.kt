/*
 * Holds a message body that is required and a title that may be null.
 */
package com.garrino.cdr.domain.remoteMessage

data class RemoteMessage (
    val title: String?,
    val message: String
)
