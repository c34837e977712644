/*
 * Reports quiz statistics for one user entity, always built from the same fixed name: finished and
 * started quiz counts, up to three failed stored quizzes, and score lists and averages for a
 * generated exam. Most methods read scores through the entity's getScores, while the started count
 * queries the user-quiz table with raw SQL. Every method except getId defers its work into an
 * RxJava Single.
 */
package com.garrino.cdr.data.database

import android.util.SparseArray
import com.garrino.learning.core.config.LearningManager
import com.garrino.learning.core.data.QuizDataBase
import com.garrino.learning.core.data.ScoreDataBase
import com.garrino.learning.core.data.UserEntityDataBase
import com.garrino.learning.core.data.common.QuizType
import com.garrino.learning.core.data.common.Status
import com.garrino.learning.core.database.SQLiteHelper
import com.garrino.learning.core.database.contract.relationship.user.quiz.UserQuizTable
import io.reactivex.rxjava3.core.Single

class UserDataStore {
    /**
     * Runs synchronously on the caller's thread and builds a new entity on each call.
     */
    fun getId(): Int {
        val user = UserEntityDataBase("france")
        return user.id
    }

    fun getNbQuizzesEnd(minCreatedAt: Long, minQuestions: Int): Single<Int> {
        return Single.create { emitter ->
            val user = UserEntityDataBase("france")
            var nbQuizzesEnd = 0
            // Each stored score since minCreatedAt counts once, so a quiz finished twice adds two.
            // A positive minQuestions keeps only scores whose quiz has at least that many
            // questions; for example, quizzes of 10, 25 and 40 questions with minQuestions 20 give
            // 2.
            if (minQuestions <= 0)
                nbQuizzesEnd = user.getScores(QuizType.STORED, minCreatedAt).size
            else {
                user.getScores(QuizType.STORED, minCreatedAt).forEach {
                    if (it.getQuiz().questionCount >= minQuestions)
                        nbQuizzesEnd++
                }
            }
            if (!emitter.isDisposed) {
                emitter.onSuccess(nbQuizzesEnd)
            }
        }
    }

    fun getNbQuizzesStarted(): Single<Int> {
        return Single.create { emitter ->
            val user = UserEntityDataBase("france")
            // Only the user id is bound as an argument; the status is written in as the PROGRESS
            // ordinal, so the count depends on stored status values following the Status enum
            // order.
            val query = SQLiteHelper.query("COUNT(" + UserQuizTable.getQuizId() + ")", UserQuizTable.TABLE,
                    UserQuizTable.getUserId() + " =? "
                            + " AND " + UserQuizTable.getStatus() + " = " + Status.PROGRESS.ordinal)
            val selectionArg = arrayOf<String>(user.id.toString())
            val cursor = LearningManager.rawQuery(query, selectionArg)
            var nbQuizzesStarted = 0
            if (cursor.moveToFirst()) {
                nbQuizzesStarted = cursor.getInt(0)
            }
            cursor.close()
            if (!emitter.isDisposed) {
                emitter.onSuccess(nbQuizzesStarted)
            }
        }
    }

    fun getQuizFailedList(): Single<List<QuizDataBase>> {
        return Single.create { emitter ->
            val list = getQuizFilterFailedList()
            if (!emitter.isDisposed) {
                emitter.onSuccess(list)
            }
        }
    }

    // Selects failed stored quizzes (at most three), sorted by ascending score
    private fun getQuizFilterFailedList(): List<QuizDataBase> {
        val user = UserEntityDataBase("france")
        val listScore = user.getScores(QuizType.STORED)
        val list = SparseArray<ScoreDataBase>()
        val listId = ArrayList<Int>()
        var quiz: QuizDataBase
        var lowerScore: ScoreDataBase? = null
        var i = 0
        while (i < listScore.size) {
            val score = listScore[i]
            quiz = score.getQuiz()
            // A score is taken only if it is below its quiz's pass score, its quiz was not
            // rejected earlier, and either fewer than three are held or it beats the entry marked
            // for eviction. Any score not taken adds its quiz id to listId, which blocks later
            // scores of that quiz.
            if (score.value < quiz.score && !listId.contains(quiz.id)
                    && (list.size() < 3 || lowerScore == null || score.value < lowerScore.value)) {
                if (lowerScore != null && list.size() >= 3) {
                    list.remove(lowerScore.getQuiz().id)
                }
                if ((lowerScore == null || score.value < lowerScore.value) && list.size() >= 3
                        || (lowerScore == null || score.value > lowerScore.value) && list.size() < 3) {
                    lowerScore = score
                }
                // Entries are keyed by quiz id, so a later failing score for a quiz already held
                // replaces the earlier one.
                list.put(quiz.id, score)
                // Once three are held, lowerScore becomes the highest value among them, the next
                // entry to be evicted. Example with every pass score at 50: A30, B40 and C20 fill
                // the list with B marked; D10 evicts B and marks A30; E45 is not below 30, so it
                // is rejected, leaving D, C and A.
                if (list.size() >= 3) {
                    var max = list.valueAt(0)
                    for (j in 1 until list.size()) {
                        if (list.valueAt(j).value > max.value) max = list.valueAt(j)
                    }
                    lowerScore = max
                }
            } else {
                listId.add(quiz.id)
            }
            i++
        }
        val array = ArrayList<ScoreDataBase>(list.size())
        var i1 = 0
        val l = list.size()
        while (i1 < l) {
            array.add(list.valueAt(i1))
            i1++
        }

        // The sort is stable and SparseArray values come out in ascending quiz-id order, so equal
        // scores stay in quiz-id order. No failing score gives an empty list.
        array.sortWith(Comparator { o1, o2 -> o1.value.compareTo(o2.value) })
        val finalList = ArrayList<QuizDataBase>(array.size)
        i1 = 0
        while (i1 < array.size) {
            finalList.add(array[i1].getQuiz())
            i1++
        }
        return finalList
    }

    fun getScoreList(examId: Int): Single<List<ScoreDataBase>> {
        return Single.create { emitter ->
            val user = UserEntityDataBase("france")
            // This is the same lookup as in average apart from the third argument, which is 16
            // here and 0 there. The list is emitted as returned.
            val list = user.getScores(QuizType.GENERATED, arrayOf(examId), 16)
            if (!emitter.isDisposed) {
                emitter.onSuccess(list)
            }
        }
    }

    fun average(examId: Int): Single<Float> {
        return Single.create { emitter ->
            val user = UserEntityDataBase("france")
            val scores = user.getScores(QuizType.GENERATED, arrayOf(examId), 0)
            var value = 0f
            for (score in scores) {
                value += score.value
            }
            // With no scores this divides 0 by 0 and emits NaN. Scores of 12, 15 and 18 give 45 /
            // 3 = 15.0.
            value /= scores.size.toFloat()
            if (!emitter.isDisposed) {
                emitter.onSuccess(value)
            }
        }
    }
}
