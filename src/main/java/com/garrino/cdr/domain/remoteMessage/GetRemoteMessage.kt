/*
 * Passes through the repository's Maybe, which can complete without emitting, so subscribers must
 * handle the empty case.
 */
package com.garrino.cdr.domain.remoteMessage

import io.reactivex.rxjava3.core.Maybe

class GetRemoteMessage constructor(private val remoteMessageRepository: RemoteMessageRepository) {
    fun buildUseCase(): Maybe<RemoteMessage> {
        return remoteMessageRepository.getRemoteMessage()
    }
}
