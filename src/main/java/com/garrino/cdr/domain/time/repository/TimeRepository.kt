/*
 * Contract for saving one TimeActivity as a Completable and, from a coroutine, uploading the
 * activities still pending.
 */
package com.garrino.cdr.domain.time.repository

import com.garrino.cdr.domain.time.model.TimeActivity
import io.reactivex.rxjava3.core.Completable

interface TimeRepository {
    fun addActivity(activity: TimeActivity): Completable
    suspend fun uploadPendingActivities()
}
