/*
 * Supplies exactly two tabs over the results of one quiz: position 0 lists all questions and
 * position 1 only the wrongly answered ones, both built as the same list fragment with a different
 * filter.
 */
package com.garrino.cdr.presentation.ui.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garrino.cdr.domain.question.QuestionFilter;
import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.presentation.ui.fragments.quiz.QuestionResultListFragment;
import com.cyvivik.garrino.codedelaroute.R;

public class QuestionResultPagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private final Quiz.QuizType quizType;
    private final int quizId;

    public QuestionResultPagerAdapter(FragmentManager fm, Context context, Quiz.QuizType quizType, int quizId) {
        super(fm);
        this.context = context;
        this.quizType = quizType;
        this.quizId = quizId;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles exist only for the two tabs; any other position gets an empty title.
        switch (position) {
            case 0:
                return context.getString(R.string.tab_result_all);
            case 1:
                return context.getString(R.string.tab_result_error);
        }
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 maps to the wrong-answers filter, which matches the fixed
        // count of 2.
        if (position == 0) {
            return QuestionResultListFragment.newInstance(quizType, quizId, QuestionFilter.ALL);
        }
        return QuestionResultListFragment.newInstance(quizType, quizId, QuestionFilter.ANSWERS_WRONG);
    }

    @Override
    public int getCount() {
        // Fixed at two; getPageTitle and getItem assume positions 0 and 1.
        return 2;
    }
}
