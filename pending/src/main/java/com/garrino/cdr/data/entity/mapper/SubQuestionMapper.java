/*
 * Maps stored sub-questions to domain sub-questions. The base transform copies only id and text.
 * The list overload also attaches the answers through AnswerMapper, passing on the quiz type and
 * quiz id so each answer's selection by the current user is filled in.
 */
package com.garrino.cdr.data.entity.mapper;

import com.garrino.cdr.domain.answer.Answer;
import com.garrino.cdr.domain.subquestion.SubQuestion;
import com.garrino.learning.core.data.AnswerDataBase;
import com.garrino.learning.core.data.SubQuestionDataBase;
import com.garrino.learning.core.data.common.QuizType;

import java.util.ArrayList;
import java.util.List;

public class SubQuestionMapper extends EntityMapper<SubQuestionDataBase, SubQuestion> {
    @Override
    protected SubQuestion transform(SubQuestionDataBase subQuestionDB) {
        SubQuestion subQuestion = null;
        if (subQuestionDB != null) {
            subQuestion = new SubQuestion(subQuestionDB.getId());
            subQuestion.setText(subQuestionDB.getText());
        }
        return subQuestion;
    }

    /**
     * One result per input, in input order, with nothing filtered.
     */
    public List<SubQuestion> transform(List<SubQuestionDataBase> subQuestionDBList, QuizType type, int quizId) {
        List<SubQuestion> subQuestionList = new ArrayList<>(subQuestionDBList.size());
        for (SubQuestionDataBase subQuestionDB : subQuestionDBList) {
            subQuestionList.add(transform(subQuestionDB, type, quizId));
        }
        return subQuestionList;
    }

    /**
     * Answers are attached here because their selection state needs the quiz type and quiz id.
     */
    private SubQuestion transform(SubQuestionDataBase subQuestionDB, QuizType type, int quizId) {
        SubQuestion subQuestion = transform(subQuestionDB);
        subQuestion.setAnswerList(mapAnswerForSubQuestion(subQuestionDB.getAnswers(), type, quizId));
        return subQuestion;
    }

    /**
     * AnswerMapper holds no fields, so a new instance per call behaves like a shared one.
     */
    private List<Answer> mapAnswerForSubQuestion(List<AnswerDataBase> answerDBList, QuizType type, int quizId) {
        AnswerMapper mapper = new AnswerMapper();
        return mapper.transform(answerDBList, type, quizId);
    }
}
