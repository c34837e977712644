/*
 * Saves each learning activity locally first, then tries to push every pending activity to the
 * time service. addActivity saves the mapped activity through the database helper and then calls
 * uploadPendingActivities inside an Rx Completable, so a failed upload still leaves the row
 * stored. Uploads need a connected auth session and a token. The uploadInProgress flag, set under
 * a lock on the repository, lets only one upload run at a time. Rows are removed only after every
 * POST in the batch succeeds.
 */
package com.garrino.cdr.data.time

import android.content.Context
import com.garrino.api.auth.AuthManager
import com.garrino.cdr.domain.time.model.TimeActivity
import com.garrino.cdr.domain.time.repository.TimeRepository
import com.garrino.data.R
import com.garrino.time.TimeDatabaseHelper
import com.garrino.time.model.TimeDbActivity
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.rx3.rxCompletable

class TimeDataRepository(
    private val context: Context,
    private val authManager: AuthManager
) : TimeRepository {

    private val timeDbHelper by lazy { TimeDatabaseHelper(context, false) }
    private val timeService = TimeService()
    @Volatile
    private var uploadInProgress = false

    override fun addActivity(
        activity: TimeActivity
    ): Completable = rxCompletable {
        timeDbHelper.savePendingActivity(mapTimeDbActivity(activity))

        uploadPendingActivities()
    }

    override suspend fun uploadPendingActivities() {
        if (!authManager.isConnected()) {
            return
        }
        // Checking and setting the flag under one lock stops two callers from both starting; a
        // caller that finds an upload running returns at once rather than waiting.
        synchronized(this) {
            if (uploadInProgress) {
                return
            }
            uploadInProgress = true
        }
        try {
            val token = authManager.getToken()
                ?: throw IllegalStateException(context.getString(R.string.error_not_authenticated))
            val allPendingActivities = timeDbHelper.getAllPendingActivities()
            for (pendingActivity in allPendingActivities) {
                timeService.registerActivity(
                    token = token.accessToken,
                    activityBody = TimeMapper.mapRegisterActivityBody(
                        userId = token.userSsoId,
                        timeActivity = pendingActivity
                    )
                )
            }
            // Reached only when every POST succeeded; if one fails midway, the earlier ones are
            // posted again on the next run.
            timeDbHelper.removeActivityList(allPendingActivities)

        } catch (error: Exception) {
            // Pending activities stay stored for a later upload
        }
        // Runs after both success and a caught exception, so a later call can upload again.
        uploadInProgress = false
    }

    private fun mapTimeDbActivity(activity: TimeActivity): TimeDbActivity {
        return TimeDbActivity(
            categoryId = activity.categoryId,
            dbActivityType = TimeMapper.mapDbActivityType(activity.activityType),
            learningId = activity.learningId,
            startTimestamp = activity.startTimestamp,
            endTimestamp = activity.endTimestamp
        )
    }
}
