/*
 * Implements QuizRepository by routing each call to a data store chosen by quiz type: GENERATED,
 * STORED and CUSTOM each have their own store, and any other type is handled by the stored-quiz
 * store. Question lists are read from a store, converted by questionListMapper and then trimmed by
 * the requested QuestionFilter. Quiz details go through a mapper picked per type, while the
 * status, current-question and state calls return the store's Single<Boolean> unchanged. Adding a
 * score also triggers a bookmark upload. Media download expands the quiz's media into one asset
 * request per image width and hands them to AssetManager.
 */
package com.garrino.cdr.data.repository

import android.content.Context

import com.garrino.api.auth.AuthManager
import com.garrino.asset.manager.AssetManager
import com.garrino.asset.manager.internal.model.AssetMedia
import com.garrino.bookmark.BookmarkHelper
import com.garrino.cdr.data.database.BookmarkDataStore
import com.garrino.cdr.data.database.CustomQuizDataStore
import com.garrino.cdr.data.database.GeneratedQuizDataStore
import com.garrino.cdr.data.database.QuizDataStore
import com.garrino.cdr.data.mapper.customQuizMapper
import com.garrino.cdr.data.mapper.generatedQuizMapper
import com.garrino.cdr.data.mapper.questionListMapper
import com.garrino.cdr.data.mapper.quizDownloadInfoMapper
import com.garrino.cdr.data.mapper.quizMapper
import com.garrino.cdr.data.utils.isMimeTypeImage
import com.garrino.cdr.domain.ExamType
import com.garrino.cdr.domain.question.QuestionFilter
import com.garrino.cdr.domain.question.QuestionShort
import com.garrino.cdr.domain.quiz.Quiz
import com.garrino.cdr.domain.quiz.Quiz.QuizType
import com.garrino.cdr.domain.quiz.Quiz.QuizType.CUSTOM
import com.garrino.cdr.domain.quiz.Quiz.QuizType.GENERATED
import com.garrino.cdr.domain.quiz.Quiz.QuizType.STORED
import com.garrino.cdr.domain.quiz.QuizDownloadInfo
import com.garrino.cdr.domain.quiz.repository.QuizRepository
import com.garrino.learning.core.data.MediaDataBase
import com.garrino.learning.core.data.QuestionDataBase

import io.reactivex.rxjava3.core.Single

class QuizDataRepository(
    val context: Context,
    bookmarkHelper: BookmarkHelper,
    authManager: AuthManager
) :
    QuizRepository {

    /**
     * Each store is created here and owned by this repository; quizDataStore also serves the
     * fallback branches and supplies the media list for downloads.
     */
    private val quizDataStore = QuizDataStore()
    private val generatedQuizDataStore = GeneratedQuizDataStore()
    private val customQuizDataStore = CustomQuizDataStore()
    /**
     * Used only by addScore, to upload lessons and quizzes after a score is saved.
     */
    private val bookmarkDataStore = BookmarkDataStore(bookmarkHelper, context, authManager)

    override fun getQuestionList(
        userId: Int,
        type: QuizType,
        quizId: Int,
        filter: QuestionFilter,
        examType: ExamType
    ): Single<List<QuestionShort>> {
        // Each branch passes its own QuizType into the shared conversion, so the fallback branch
        // produces questions tagged STORED; only CUSTOM needs the exam type.
        return when (type) {
            GENERATED -> getQuestionFromGeneratedQuizList(userId, quizId, filter)
            STORED -> getQuestionFromQuizList(userId, quizId, filter)
            CUSTOM -> getQuestionFromCustomQuizList(userId, quizId, filter, examType)
            else -> getQuestionFromQuizList(userId, quizId, filter)
        }
    }

    private fun getQuestionFromCustomQuizList(
        userId: Int,
        quizId: Int,
        filter: QuestionFilter,
        examType: ExamType
    ): Single<List<QuestionShort>> {
        return customQuizDataStore.getQuestionList(userId, quizId, examType)
            .map { questionDataBaseToQuestionList(userId, CUSTOM, quizId, filter, it) }
    }

    private fun getQuestionFromQuizList(
        userId: Int,
        quizId: Int,
        filter: QuestionFilter
    ): Single<List<QuestionShort>> {
        // Stored quizzes are looked up by quizId alone; userId only reaches the mapper.
        return quizDataStore.getQuestionList(quizId)
            .map { questionDataBaseToQuestionList(userId, STORED, quizId, filter, it) }
    }

    private fun getQuestionFromGeneratedQuizList(
        userId: Int,
        quizId: Int,
        filter: QuestionFilter
    ): Single<List<QuestionShort>> {
        return generatedQuizDataStore.getQuestionList(userId, quizId)
            .map { questionDataBaseToQuestionList(userId, GENERATED, quizId, filter, it) }
    }

    private fun questionDataBaseToQuestionList(
        userId: Int,
        type: QuizType,
        quizId: Int,
        filter: QuestionFilter,
        questionDatabaseList: List<QuestionDataBase>
    ): List<QuestionShort> {
        // Declared var because the filter below may replace the list with a filtered copy.
        var questionList = questionListMapper(userId, questionDatabaseList, type, quizId)

        when (filter) {
            QuestionFilter.ALL -> { }
            QuestionFilter.ANSWERS_WRONG -> {
                questionList = questionList.filter {
                    // A score of exactly 0 counts as wrong, like negative scores; for scores [1,
                    // 0, 1, -1] this keeps the second and fourth questions.
                    it.score <= 0f
                }
            }
            QuestionFilter.SUDDEN_DEATH_RESULT -> {
                // Keep questions up to and including the first wrong answer
                val mutableQuestionShortList = mutableListOf<QuestionShort>()
                // For scores [1, 1, 0, 1] the loop adds three questions and stops; with no wrong
                // answer the whole list is kept, and an empty list stays empty.
                for (question in questionList) {
                    mutableQuestionShortList.add(question)
                    if (question.score <= 0f) {
                        break
                    }
                }
                questionList = mutableQuestionShortList.toList()
            }
        }

        return questionList
    }

    override fun getDetails(userId: Int, type: QuizType, quizId: Int): Single<Quiz> {
        return when (type) {
            GENERATED -> getGeneratedQuizDetails(userId, quizId)
            STORED -> getQuizDetails(userId, quizId)
            CUSTOM -> getCustomQuizDetails(userId, quizId)
            else -> getQuizDetails(userId, quizId)
        }
    }

    /**
     * The custom mapper is the only one of the three that needs the context.
     */
    private fun getCustomQuizDetails(userId: Int, quizId: Int): Single<Quiz> {
        return customQuizDataStore.getQuiz(quizId)
            .map { customQuizMapper(context, userId, it) }
    }

    private fun getQuizDetails(userId: Int, quizId: Int): Single<Quiz> {
        return quizDataStore.getQuiz(quizId).map { quizMapper(userId, it) }
    }

    private fun getGeneratedQuizDetails(userId: Int, quizId: Int): Single<Quiz> {
        return generatedQuizDataStore.getGeneratedQuiz(quizId)
            .map { generatedQuizMapper(userId, it) }
    }

    override fun setEndStatus(userId: Int, type: QuizType, quizId: Int): Single<Boolean> {
        return when (type) {
            GENERATED -> generatedQuizDataStore.statusEnd(userId, quizId)
            STORED -> quizDataStore.statusEnd(userId, quizId)
            CUSTOM -> customQuizDataStore.statusEnd(userId, quizId)
            else -> quizDataStore.statusEnd(userId, quizId)
        }
    }

    override fun setCurrentQuestionId(
        userId: Int,
        type: QuizType,
        quizId: Int,
        questionId: Int
    ): Single<Boolean> {
        return when (type) {
            GENERATED -> generatedQuizDataStore.setCurrentQuestionId(userId, quizId, questionId)
            STORED -> quizDataStore.setCurrentQuestionId(userId, quizId, questionId)
            CUSTOM -> customQuizDataStore.setCurrentQuestionId(userId, quizId, questionId)
            else -> quizDataStore.setCurrentQuestionId(userId, quizId, questionId)
        }
    }

    override fun deleteCurrentState(userId: Int, type: QuizType, quizId: Int): Single<Boolean> {
        return when (type) {
            GENERATED -> generatedQuizDataStore.deleteCurrentState(userId, quizId)
            STORED -> quizDataStore.deleteCurrentState(userId, quizId)
            CUSTOM -> customQuizDataStore.deleteCurrentState(userId, quizId)
            else -> quizDataStore.deleteCurrentState(userId, quizId)
        }
    }

    override fun addScore(userId: Int, type: QuizType, quizId: Int): Single<Boolean> {
        // If the chosen store call fails, the flatMap below never runs, so no bookmark upload is
        // attempted and the error reaches the caller.
        val single = when (type) {
            GENERATED -> generatedQuizDataStore.addScore(userId, quizId)
            STORED -> quizDataStore.addScore(userId, quizId)
            CUSTOM -> customQuizDataStore.addScore(userId, quizId)
            else -> quizDataStore.addScore(userId, quizId)
        }
        // Bookmark upload failures are ignored; the score result is kept
        return single.flatMap { result ->
            bookmarkDataStore
                .uploadLessonsAndQuizzesOnBookmark(userId)
                .onErrorComplete()
                .toSingle { result }
        }
    }

    override fun getDownloadInfo(quizId: Int): Single<QuizDownloadInfo> {
        // Goes to the AssetManager singleton rather than a data store, so the result does not
        // depend on quiz type.
        return AssetManager.getDownloadInfo(quizId).map { quizDownloadInfoMapper(it) }
    }

    override fun startMediaDownload(
        quizId: Int,
        channelId: String,
        title: String,
        dimens: IntArray
    ): Single<Boolean> {
        // The media list always comes from the stored-quiz store, whatever kind of quiz the id
        // belongs to.
        return quizDataStore.getMediaDownloadList(quizId)
            .flatMap {
                // The return value of downloadMedias is not used; once it has been called the
                // chain emits true, while an error from loading the media list still fails the
                // Single.
                AssetManager.downloadMedias(
                    context,
                    quizId,
                    channelId,
                    title,
                    downloadMediasForQuiz(it, dimens)
                )
                Single.just(true)
            }

    }

    /**
     * For two image media, one other media item and dimens [320, 640], this returns five
     * AssetMedia; with an empty dimens array the images produce no entries at all.
     */
    private fun downloadMediasForQuiz(mediaDataBaseList: Set<MediaDataBase>, dimens: IntArray): List<AssetMedia> {
        val mediaList: MutableList<AssetMedia> = mutableListOf()
        mediaDataBaseList.forEach { mediaDataBase ->
            if (isMimeTypeImage(mediaDataBase.mimeType)) {
                // One media entry per requested image width
                dimens.forEach {
                    // A new builder for each width, so each request carries only its own width.
                    val builder = AssetMedia.Builder(mediaDataBase.okulusId)
                    builder.setWidth(it)
                    mediaList.add(builder.build())
                }
            } else {
                mediaList.add(AssetMedia.Builder(mediaDataBase.okulusId).build())
            }
        }

        return mediaList
    }
}
