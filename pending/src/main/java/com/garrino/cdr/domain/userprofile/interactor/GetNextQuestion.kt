package com.garrino.cdr.domain.userprofile.interactor

import com.garrino.cdr.domain.userprofile.UserProfile
import io.reactivex.Single
import io.reactivex.SingleEmitter

/**
 * Use case that retrieves the next [UserProfile.Info] for a given [UserProfile].
 */

open class GetNextQuestion {

    fun buildUseCaseSingle(user : UserProfile): Single<UserProfile.Info> {
        // getNextInfo runs on subscription, not here; the isDisposed check skips it for disposed
        // subscribers.
        return Single.create<UserProfile.Info> { emitter : SingleEmitter<UserProfile.Info> ->
            if (!emitter.isDisposed) {
                emitter.onSuccess(user.getNextInfo())
            }
        }
    }
}
