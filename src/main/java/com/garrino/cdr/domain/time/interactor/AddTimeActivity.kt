/*
 * Adds one time activity through the time repository and returns its Completable unchanged, so
 * completion and errors come from the repository.
 */
package com.garrino.cdr.domain.time.interactor

import com.garrino.cdr.domain.time.model.TimeActivity
import com.garrino.cdr.domain.time.repository.TimeRepository
import io.reactivex.rxjava3.core.Completable

class AddTimeActivity(private val timeRepository: TimeRepository) {

    fun buildUseCase(activity: TimeActivity): Completable {
        return timeRepository.addActivity(activity)
    }

}
