package com.garrino.learning.core.data;

import com.garrino.learning.core.data.common.QuizType;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A mock exam: its questions are drawn for each learner by its rules (so many questions from a
 * category tree) and kept until the attempt is deleted. scoreBasic is the passing score.
 */
public class GeneratedQuizDataBase extends QuizStateDataBase {

    public GeneratedQuizDataBase(int id) {
        super(id);
    }

    @Override
    String getTable() {
        return "generated_quiz";
    }

    @Override
    QuizType getQuizType() {
        return QuizType.GENERATED;
    }

    public float getScoreBasic() {
        return ((Number) getColumn("score_basic")).floatValue();
    }

    public List<MediaDataBase> getImages() {
        return Sql.medias("generated_quiz", id, "AND m.mime_type LIKE 'image/%'");
    }

    public List<QuestionDataBase> getQuestionsSelected(int userId) {
        return getQuestionsSelected(userId, true);
    }

    /**
     * The learner's questions; drawn first if the learner has none (at random, or in content
     * order when random is false).
     */
    public List<QuestionDataBase> getQuestionsSelected(int userId, boolean random) {
        List<QuestionDataBase> selection = getSelection(userId);
        if (selection.isEmpty()) {
            Set<Integer> drawn = new LinkedHashSet<>();
            List<int[]> rules = Sql.list("SELECT category_id, nb_questions FROM generated_quiz_rule "
                    + "WHERE generated_quiz_id = ? ORDER BY rowid", Sql.args(id),
                    cursor -> new int[]{cursor.getInt(0), cursor.getInt(1)});
            for (int[] rule : rules) {
                drawn.addAll(drawQuestions(Collections.singletonList(rule[0]), rule[1], random));
            }
            saveSelection(userId, drawn);
            selection = getSelection(userId);
        }
        return selection;
    }
}
