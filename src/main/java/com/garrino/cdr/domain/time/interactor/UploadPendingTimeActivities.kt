/*
 * Suspends while the time repository uploads pending activities; any exception from that call
 * reaches the caller.
 */
package com.garrino.cdr.domain.time.interactor

import com.garrino.cdr.domain.time.repository.TimeRepository

class UploadPendingTimeActivities(private val timeRepository: TimeRepository) {

    suspend fun execute() {
        timeRepository.uploadPendingActivities()
    }

}
