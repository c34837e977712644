package com.garrino.learning.core.data;

import com.garrino.learning.core.data.common.QuizType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The learner of this device, named by a code; its id is made on first use. Scores are listed
 * oldest first; createdAt bounds are in seconds.
 */
public class UserEntityDataBase {

    private final String code;
    private Integer id;

    public UserEntityDataBase(String code) {
        this.code = code;
    }

    public int getId() {
        if (id == null) {
            Sql.db().execSQL("INSERT OR IGNORE INTO user_entity (code) VALUES (?)", new Object[]{code});
            id = Sql.intValue("SELECT id FROM user_entity WHERE code = ?", Sql.args(code), 0);
        }
        return id;
    }

    public List<ScoreDataBase> getScores(long minCreatedAt) {
        return getScores(QuizType.STORED, minCreatedAt);
    }

    public List<ScoreDataBase> getScores(QuizType quizType) {
        return getScores(quizType, 0L);
    }

    public List<ScoreDataBase> getScores(QuizType quizType, long minCreatedAt) {
        return Sql.list(ScoreDataBase.SELECT + "WHERE user_id = ? AND quiz_type = ? AND created_at >= ? "
                + "ORDER BY created_at, id", Sql.args(getId(), quizType.ordinal(), minCreatedAt), ScoreDataBase::new);
    }

    /** Scores on those quizzes; with a limit above 0, only the latest that many. */
    public List<ScoreDataBase> getScores(QuizType quizType, Integer[] quizIds, int limit) {
        StringBuilder in = new StringBuilder();
        Object[] values = new Object[quizIds.length + 3];
        values[0] = getId();
        values[1] = quizType.ordinal();
        for (int i = 0; i < quizIds.length; i++) {
            in.append(i == 0 ? "?" : ", ?");
            values[i + 2] = quizIds[i];
        }
        values[quizIds.length + 2] = limit > 0 ? limit : -1;
        List<ScoreDataBase> scores = Sql.list(ScoreDataBase.SELECT + "WHERE user_id = ? AND quiz_type = ? "
                + "AND quiz_id IN (" + in + ") ORDER BY created_at DESC, id DESC LIMIT CAST(? AS INTEGER)",
                Sql.args(values), ScoreDataBase::new);
        Collections.reverse(scores);
        return scores;
    }

    /** Lessons whose status changed here since they last came from the bookmark service. */
    public List<LessonDataBase> getLessonsToUploadOnBookmark() {
        List<LessonDataBase> lessons = new ArrayList<>();
        for (int lessonId : Sql.ids("SELECT lesson_id FROM user_lesson WHERE user_id = ? "
                + "AND last_local_update > last_bookmark_sync ORDER BY lesson_id", Sql.args(getId()))) {
            lessons.add(new LessonDataBase(lessonId));
        }
        return lessons;
    }

    /** Scores not yet uploaded to the bookmark service. */
    public List<ScoreDataBase> getScoresToUploadOnBookmark() {
        return Sql.list(ScoreDataBase.SELECT + "WHERE user_id = ? AND bookmark_id IS NULL ORDER BY created_at, id",
                Sql.args(getId()), ScoreDataBase::new);
    }
}
