/*
 * Turns report reasons into domain objects and sends quiz or lesson reports through ReportManager.
 * Each report carries the app identifier and, when it can be found, the user's SSO id.
 * getUserSsoId yields an empty string when the user is not connected, has no token, or the token
 * lookup fails. Callers turn that blank into null, so a report is sent without a user id instead
 * of failing.
 */
package com.garrino.cdr.data.repository

import com.garrino.api.auth.AuthManager
import com.garrino.cdr.domain.report.ReportContentReason
import com.garrino.cdr.domain.report.repository.ReportRepository
import com.garrino.reportmanager.Report
import com.garrino.reportmanager.ReportContentType
import com.garrino.reportmanager.ReportManager

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

import kotlinx.coroutines.rx3.rxSingle

/**
 * Sent as the first field of every Report built here.
 */
private const val APP_KEYCLOAK_ID = "codedelaroute"

class ReportDataRepository(private val reportManager: ReportManager, private val authManager: AuthManager) : ReportRepository {

    override fun getReasonList(language: String): Single<List<ReportContentReason>> {
        // The outer map works on the Single and the inner map converts each item of the list.
        return reportManager.getReasonList(language).map { it.map { ReportContentReason(it.id, it.name) } }
    }

    override fun reportQuiz(reasonId: String, quizId: Int, quizName: String, questionNumber: Int, userComment: String?): Completable {

        return getUserSsoId()
            .flatMapCompletable {
                reportManager.reportContent(
                    Report(
                        APP_KEYCLOAK_ID,
                        reasonId,
                        ReportContentType.QUIZ,
                        quizId.toString(),
                        quizName,
                        it.ifBlank { null },
                        questionNumber,
                        userComment
                    )
                )
            }
    }

    override fun reportLesson(reasonId: String, lessonId: Int, lessonName: String, userComment: String?): Completable {

        return getUserSsoId()
            .flatMapCompletable {
                reportManager.reportContent(
                    Report(
                        APP_KEYCLOAK_ID,
                        reasonId,
                        ReportContentType.LESSON,
                        lessonId.toString(),
                        lessonName,
                        it.ifBlank { null },
                        null,
                        userComment
                    )
                )
            }
    }

    private fun getUserSsoId(): Single<String> {
        return when {
             // rxSingle runs the suspending getToken. A missing token maps to "" and any error is
             // replaced by "" instead of failing the report.
             authManager.isConnected() -> rxSingle { authManager.getToken()?.userSsoId ?: "" }
                                                .onErrorReturn { "" }

             else -> Single.just("")
         }
     }
 }
