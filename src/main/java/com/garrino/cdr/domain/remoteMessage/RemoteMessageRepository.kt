/*
 * Supplies at most one RemoteMessage through a Maybe, which may complete empty.
 */
package com.garrino.cdr.domain.remoteMessage

import io.reactivex.rxjava3.core.Maybe

interface RemoteMessageRepository {
    fun getRemoteMessage(): Maybe<RemoteMessage>
}
