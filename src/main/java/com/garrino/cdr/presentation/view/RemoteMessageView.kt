/*
 * Screen contract for showing a remote message, without any loading or error callbacks.
 */
package com.garrino.cdr.presentation.view

import com.garrino.cdr.domain.remoteMessage.RemoteMessage

interface RemoteMessageView {
    fun displayRemoteMessage(message: RemoteMessage)
}
