/*
 * Pages through the questions of one quiz result, creating for each position a fragment that shows
 * the answer either with images or as text, depending on the question. Fragments are identified by
 * quiz type, quiz id and question id. The list comes from setQuestionItemModelList, and
 * getQuestionItemModel lets callers read the item behind a page.
 */
package com.garrino.cdr.presentation.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.presentation.model.learning.QuestionItemModel;
import com.garrino.cdr.presentation.ui.fragments.quiz.question.result.QuestionResultAnswerImageFragment;
import com.garrino.cdr.presentation.ui.fragments.quiz.question.result.QuestionResultAnswerTextFragment;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class QuestionResultListPagerAdapter extends FragmentStatePagerAdapter {

    private final int quizId;
    private final Quiz.QuizType quizType;

    private List<QuestionItemModel> questionItemModelList = Collections.emptyList();

    public QuestionResultListPagerAdapter(FragmentManager fm, Quiz.QuizType quizType, int quizId) {
        super(fm);
        this.quizId = quizId;
        this.quizType = quizType;
    }

    @Override
    public Fragment getItem(int position) {
        QuestionItemModel questionItemModel = this.questionItemModelList.get(position);
        int id = questionItemModel.getId();
        // The fragment kind follows the question's answer kind, not its position.
        if (questionItemModel.isQuestionImagesAnswer()) {
            return QuestionResultAnswerImageFragment.newInstance(this.quizType, quizId, id);
        } else {
            return QuestionResultAnswerTextFragment.newInstance(this.quizType, quizId, id);
        }
    }

    @Override
    public int getCount() {
        return this.questionItemModelList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every fragment as gone makes notifyDataSetChanged drop and recreate all pages,
        // so a new list never leaves pages built from the old one.
        return POSITION_NONE;
    }

    /**
     * Set or update the list of questions to be shown on screen.
     */
    public void setQuestionItemModelList(Collection<QuestionItemModel> questionItemModelList) {
        this.validateQuestionsCollection(questionItemModelList);
        // Stored by reference and cast; the collection must be a List.
        this.questionItemModelList = (List<QuestionItemModel>) questionItemModelList;
        this.notifyDataSetChanged();
    }

    public QuestionItemModel getQuestionItemModel(int position) {
        // Throws if position is outside 0 to getCount() - 1.
        return questionItemModelList.get(position);
    }

    private void validateQuestionsCollection(Collection<QuestionItemModel> questionList) {
        if (questionList == null) {
            throw new IllegalArgumentException("The list cannot be null");
        }
    }
}
