/*
 * Declares user data operations: session state and logout run synchronously, while profile, score,
 * quiz-count, premium and role queries each return an RxJava Single that emits one value or an
 * error.
 */
package com.garrino.cdr.domain.user.repository

import com.garrino.cdr.domain.quiz.Quiz
import com.garrino.cdr.domain.user.Role
import com.garrino.cdr.domain.user.Score
import com.garrino.cdr.domain.user.User
import io.reactivex.rxjava3.core.Single

interface UserRepository {

    val id: Int

    fun userDetails(): Single<User>

    fun isConnected(): Boolean

    fun logout()

    fun getScoreList(examId: Int): Single<List<Score>>

    fun getAverage(examId: Int): Single<Float>

    fun getNbQuizzesEnd(minCreatedAt: Long, minQuestions: Int): Single<Int>

    fun getNbQuizzesStartedAndEnd(): Single<Int>

    fun isPremium(): Single<Boolean>

    fun isPremiumAssisted(): Single<Boolean>

    fun getQuizFailedList(userId: Int): Single<List<Quiz>>

    fun getRole(): Single<Role>
}
