/*
 * Runs a download of one content item as foreground work and shows its progress in a notification.
 * The companion packs the channel id, content id, title and four quiz media values into the input
 * Data, and lazy properties read them back on first use. doWork first moves the work to the
 * foreground, then asks the repository for the content to download and disposes any authorization
 * service the lazy client created. It then streams download progress into a notification and
 * suspends until the download flow completes.
 */
package com.garrino.cdr.data.offline

import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import auth.AuthStateManager
import core.ApiClient
import core.R
import download.DownloadStore
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.suspendCancellableCoroutine
import net.openid.appauth.AuthorizationService
import quiz.QuizMediaConfig
import wv.d1_2

class DownloadWorker(context: Context, parameters: WorkerParameters) : CoroutineWorker(context, parameters) {

    companion object {
        private val TAG = DownloadWorker::class.java.simpleName
        const val INPUT_DATA_NOTIFICATION_CHANNEL_ID = "NOTIFICATION_CHANNEL_ID"
        const val INPUT_DATA_CONTENT_ID = "CONTENT_ID"
        const val INPUT_DATA_CONTENT_TITLE = "CONTENT_TITLE"
        const val INPUT_DATA_LESSON_ID_LIST = "LESSON_ID_LIST"
        const val INPUT_DATA_QUIZ_ID_LIST = "QUIZ_ID_LIST"
        const val INPUT_DATA_QUIZ_MEDIA_CONFIG = "QUIZ_MEDIA_CONFIG"

        /**
         * Stores the quiz media config as a four-element array in first, second, third, fourth
         * order, which quizMediaConfig reads back by index 0 to 3.
         */
        fun buildInputData(notificationChannelId: String, contentId: String, contentTitle: String,
                           quizMediaConfig: QuizMediaConfig): Data {
            return workDataOf(
                    INPUT_DATA_NOTIFICATION_CHANNEL_ID to notificationChannelId,
                    INPUT_DATA_CONTENT_ID to contentId,
                    INPUT_DATA_CONTENT_TITLE to contentTitle,
                    INPUT_DATA_QUIZ_MEDIA_CONFIG to arrayOf(quizMediaConfig.first, quizMediaConfig.second,
                            quizMediaConfig.third, quizMediaConfig.fourth)
            )
        }
    }

    /**
     * Throws on first access if the input has no content id; its hash is the notification id in
     * both doWork and getForegroundInfo, so progress updates replace the foreground notification.
     */
    private val contentId by lazy { inputData.getString(INPUT_DATA_CONTENT_ID)!! }

    private val contentTitle by lazy { inputData.getString(INPUT_DATA_CONTENT_TITLE) }

    @Suppress("unused")
    private val lessonIdList by lazy { inputData.getStringArray(INPUT_DATA_LESSON_ID_LIST) }

    @Suppress("unused")
    private val quizIdList by lazy { inputData.getStringArray(INPUT_DATA_QUIZ_ID_LIST) }

    /**
     * Null when the input carries no quiz media config array.
     */
    private val quizMediaConfig by lazy {
        inputData.getIntArray(INPUT_DATA_QUIZ_MEDIA_CONFIG)?.let {
            QuizMediaConfig(it[0], it[1], it[2], it[3])
        }
    }

    private fun buildNotification(): NotificationCompat.Builder {
        // Throws if the input has no notification channel id.
        val notificationChannelId = inputData.getString(INPUT_DATA_NOTIFICATION_CHANNEL_ID)!!

        return NotificationCompat.Builder(applicationContext, notificationChannelId)
                .k(contentTitle)
                .j(applicationContext.getString(R.string.notification_download_text))
                .t(true)
                .u(true)
                .y(android.R.drawable.stat_sys_download)
                .o(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
    }

    private val downloadStore by lazy { DownloadStore(applicationContext) }
    /**
     * Set only as a side effect of the first apiClient access, so it stays null, and nothing is
     * disposed, if the client is never built.
     */
    private var authorizationService: AuthorizationService? = null
    private val apiClient by lazy {
        ApiClient(applicationContext,
                AuthStateManager.create(AuthorizationService(context).also { authorizationService = it },
                        context.getSharedPreferences("authentication_preference", Context.MODE_PRIVATE)))
    }
    private val repository by lazy { OfflineContentRepository(applicationContext, apiClient) }

    override suspend fun doWork(): Result {
        setForeground(getForegroundInfo())

        // The finally block disposes the authorization service even when fetching the list throws,
        // before any download starts.
        val contentToDownloadList = try {
            withContext(d1_2.b()) {
                repository.getContentToDownload(contentId, quizMediaConfig).flatten()
            }
        } finally {
            authorizationService?.dispose()
        }

        // Nothing to download, the work is done
        if (contentToDownloadList.isEmpty()) {
            return Result.success()
        }

        val notificationManager = applicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

        // Shows the download progress in the notification and completes the work when the download ends
        return suspendCancellableCoroutine<Result> { continuation ->
            val scope = CoroutineScope(d1_2.b() + SupervisorJob() + CoroutineExceptionHandler { _, _ -> })
            // Cancelling the work cancels this scope, which stops the download flow.
            continuation.invokeOnCancellation { scope.cancel() }
            scope.launch {
                downloadStore.download(contentToDownloadList, true)
                        .onCompletion {
                            // Removes the progress notification however the flow ends; a null
                            // cause resumes with success, and any exception resumes with failure.
                            notificationManager?.cancel(contentId.hashCode())
                            continuation.resume(if (it == null) Result.success() else Result.failure()) {}
                        }
                        .collect { progress ->
                            val notificationBuilder = buildNotification()
                            // The maximum is fixed at 100, so a progress value of 42 fills the bar
                            // to 42 of 100.
                            notificationBuilder.setProgress(100, progress, false)
                            notificationManager?.notify(contentId.hashCode(), notificationBuilder.b())
                        }
            }
        }
    }

    override suspend fun getForegroundInfo(): q4.h_2 {
        val ongoing = buildNotification().b()
        // From Android Q the foreground info also declares the data-sync service type; older
        // versions use the two-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            q4.h_2(contentId.hashCode(), ongoing, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            q4.h_2(contentId.hashCode(), ongoing)
        }
    }

}
