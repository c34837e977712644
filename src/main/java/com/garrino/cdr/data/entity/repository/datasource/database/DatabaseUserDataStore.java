/*
 * Reads quiz scores from the local database and returns them as RxJava Singles. Each Single runs
 * its query when subscribed and delivers the result only if the subscriber has not disposed; an
 * exception thrown inside subscribe goes to onError. Every query here except getId uses the user
 * entity created with the code "france". The methods give the number of scores for a timestamp, at
 * most three failed stored quizzes ordered lowest score first, the recent generated-exam scores,
 * and the mean of those scores.
 */
package com.garrino.cdr.data.entity.repository.datasource.database;

import android.util.SparseArray;

import com.garrino.learning.core.data.QuizDataBase;
import com.garrino.learning.core.data.ScoreDataBase;
import com.garrino.learning.core.data.UserEntityDataBase;
import com.garrino.learning.core.data.common.QuizType;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DatabaseUserDataStore
{
    /**
     * Cap on how many failed quizzes getQuizFilterFailedList keeps.
     */
    private static final int NB_QUIZ_FAILED = 3;
    private static final int QUESTION_CONDUCTEUR = 14;
    private static final int LAST_EXAM_COUNT = 16;

    /**
     * Runs synchronously on the calling thread, unlike the Single-returning methods.
     */
    public int getId(String code)
    {
        return new UserEntityDataBase(code).getId();
    }

    public Single<Integer> getNbQuizzesEnd(final long timeStamp)
    {
        return Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<Integer> emitter)
            {
                int nbQuizzesEnd = new UserEntityDataBase("france").getScores(timeStamp).size();
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(nbQuizzesEnd);
                }
            }
        });
    }

    public Single<List<QuizDataBase>> getQuizFailedList()
    {
        return Single.create(new SingleOnSubscribe<List<QuizDataBase>>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<List<QuizDataBase>> emitter)
            {
                List<QuizDataBase> quizList = getQuizFilterFailedList();
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(quizList);
                }
            }
        });
    }

    /**
     * Single pass over the stored scores: a score counts as failed when its value is below the
     * quiz's own score, and up to three failed quizzes are kept, keyed by quiz id. Once three are
     * kept, a new failed score replaces the highest kept one only if it is lower than that one.
     */
    private List<QuizDataBase> getQuizFilterFailedList()
    {
        List<ScoreDataBase> scoreList = new UserEntityDataBase("france").getScores(QuizType.STORED);

        SparseArray<ScoreDataBase> filterFailedQuizzesScoreList = new SparseArray<ScoreDataBase>();
        List<Integer> idQuizReussiList = new ArrayList<Integer>();
        ScoreDataBase lowestScore = null;
        for (int i = 0; i < scoreList.size(); i++) {
            ScoreDataBase score = scoreList.get(i);
            QuizDataBase quiz = score.getQuiz();

            // Example with each quiz scored against 50: Q1 40, Q2 30 and Q3 45 fill the array and
            // Q3 is tracked; Q4 at 35 evicts Q3, after which Q1 at 40 is tracked; the result is
            // Q2, Q4, Q1.
            if ((score.getValue() < quiz.getScore()) && (!idQuizReussiList.contains(quiz.getId())) &&
                    ((filterFailedQuizzesScoreList.size() < NB_QUIZ_FAILED) || (lowestScore == null) ||
                            (score.getValue() < lowestScore.getValue()))) {
                // Once the array is full, evict the tracked score to make room for the new one.
                if ((lowestScore != null) && (filterFailedQuizzesScoreList.size() >= NB_QUIZ_FAILED)) {
                    filterFailedQuizzesScoreList.remove(lowestScore.getQuiz().getId());
                }
                filterFailedQuizzesScoreList.put(quiz.getId(), score);
                // Update the tracked score that will be evicted next: the highest one kept.
                lowestScore = null;
                for (int j = 0; j < filterFailedQuizzesScoreList.size(); j++) {
                    ScoreDataBase kept = filterFailedQuizzesScoreList.valueAt(j);
                    if ((lowestScore == null) || (kept.getValue() > lowestScore.getValue())) {
                        lowestScore = kept;
                    }
                }
            } else {
                // Every score not taken, whether passing, already excluded, or failing but not
                // below the tracked score when the array is full, excludes its quiz from all later
                // scores.
                idQuizReussiList.add(quiz.getId());
            }
        }

        // The SparseArray is ordered by quiz id, so its values are copied out and sorted by score
        // value, ascending.
        List<ScoreDataBase> quizSortedList = new ArrayList<>(filterFailedQuizzesScoreList.size());
        for (int i = 0; i < filterFailedQuizzesScoreList.size(); i++) {
            quizSortedList.add(filterFailedQuizzesScoreList.valueAt(i));
        }
        Collections.sort(quizSortedList, new Comparator<ScoreDataBase>() {
            @Override
            public int compare(ScoreDataBase score1, ScoreDataBase score2) {
                return Float.compare(score1.getValue(), score2.getValue());
            }
        });

        List<QuizDataBase> filterFailedQuizzesList = new ArrayList<>(quizSortedList.size());

        for (int i = 0; i < quizSortedList.size(); i++) {
            filterFailedQuizzesList.add(quizSortedList.get(i).getQuiz());
        }

        return filterFailedQuizzesList;

    }

    public Single<List<ScoreDataBase>> getScoreList()
    {
        return Single.create(new SingleOnSubscribe<List<ScoreDataBase>>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<List<ScoreDataBase>> emitter)
            {
                // Passes QUESTION_CONDUCTEUR as the only element of the filter array and
                // LAST_EXAM_COUNT as the third argument.
                List<ScoreDataBase> lastScoreList = new UserEntityDataBase("france").getScores(
                        QuizType.GENERATED, new Integer[]{ QUESTION_CONDUCTEUR }, LAST_EXAM_COUNT);
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(lastScoreList);
                }
            }
        });
    }

    public Single<Float> average()
    {
        return Single.create(new SingleOnSubscribe<Float>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<Float> emitter)
            {
                // Same query as getScoreList, except that 0 is passed instead of LAST_EXAM_COUNT.
                List<ScoreDataBase> scoreList = new UserEntityDataBase("france").getScores(QuizType.GENERATED,
                        new Integer[]{ QUESTION_CONDUCTEUR }, 0);
                float moyenne = 0;
                for (ScoreDataBase score : scoreList) {
                    moyenne += score.getValue();
                }
                // Float division, so an empty score list gives 0f / 0 = NaN, and that NaN is
                // emitted as is.
                moyenne /= scoreList.size();
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(moyenne);
                }
            }
        });
    }
}
