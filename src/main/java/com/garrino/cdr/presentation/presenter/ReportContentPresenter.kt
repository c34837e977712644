/*
 * Drives a report-content screen: it loads the list of report reasons for a language and sends
 * reports about a quiz question or a lesson. Each use case runs on the io scheduler and delivers
 * its result on the Android main thread. initialize must be called first so that view is set.
 * Callbacks cast view to ReportContentView and do nothing if it is null or of another type. Reason
 * lists go through the base class's defaultEntityObserver, while report results call onReportSent
 * or onFailSendingReport directly.
 */
package com.garrino.cdr.presentation.presenter

import com.garrino.cdr.domain.report.ReportContentReason
import com.garrino.cdr.domain.report.interactor.GetReportReasonList
import com.garrino.cdr.domain.report.interactor.ReportLesson
import com.garrino.cdr.domain.report.interactor.ReportQuiz
import com.garrino.cdr.presentation.view.ReportContentView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class ReportContentPresenter(private val getReportReasonList: GetReportReasonList,
                             private val reportQuiz: ReportQuiz,
                             private val reportLesson: ReportLesson) : BasePresenter<List<ReportContentReason>>(){

    fun initialize(view: ReportContentView) {
        this.view = view
    }

    fun getReportReasonList(language: String) {
        getReportReasonList.buildUseCaseSingle(language)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(defaultEntityObserver)
    }

    /**
     * userComment may be null and is passed on as is. The subscription is kept in disposable
     * rather than dropped.
     */
    fun reportQuiz(reasonId: String, quizId: Int, quizName: String, questionNumber: Int, userComment: String?) {
        disposable.add(reportQuiz.buildUseCase(reasonId, quizId, quizName, questionNumber, userComment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    (view as? ReportContentView)?.onReportSent()
                },
                {
                    (view as? ReportContentView)?.onFailSendingReport(it)
                })
        )
    }

    fun reportLesson(reasonId: String, lessonId: Int, lessonName: String, userComment: String?) {
        disposable.add(reportLesson.buildUseCase(reasonId, lessonId, lessonName, userComment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    (view as? ReportContentView)?.onReportSent()
                },
                {
                    (view as? ReportContentView)?.onFailSendingReport(it)
                })
        )
    }

    /**
     * Takes the loaded reason list and hands it to the view's displayForm.
     */
    override fun showInView(content: List<ReportContentReason>) {
        (view as? ReportContentView)?.displayForm(content)
    }
}
