/*
 * Pages through the answered questions of one quiz, filtered as requested, opening on a given
 * question and titling each page with its question number. Launch extras carry the quiz type, quiz
 * id, filter and question id. onCreate decodes them and builds the pager and the presenter, and
 * onStart asks the presenter to load while the adapter is empty. The presenter answers through
 * renderQuestionList, which fills the adapter and picks the start page. A page change listener
 * keeps pagerCurrentPosition current so it can be saved and restored across recreation.
 */
package com.garrino.cdr.presentation.ui.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.domain.question.QuestionFilter;
import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.domain.quiz.interactor.GetQuestionResultList;
import com.garrino.cdr.domain.quiz.repository.QuizRepository;
import com.garrino.cdr.presentation.model.learning.QuestionItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.QuestionItemModelMapper;
import com.garrino.cdr.presentation.presenter.QuestionResultPagerPresenter;
import com.garrino.cdr.presentation.ui.activities.base.BaseActivity;
import com.garrino.cdr.presentation.ui.adapters.QuestionResultListPagerAdapter;
import com.garrino.cdr.presentation.view.QuestionResultPagerView;
import com.garrino.cdr.utils.SharedPrefUtilsKt;
import com.google.android.material.snackbar.Snackbar;
import com.cyvivik.garrino.codedelaroute.R;

import java.util.Collection;
import java.util.List;

public class QuestionResultDetailsListActivity extends BaseActivity
        implements QuestionResultPagerView {

    private static final String KEY_QUIZ_TYPE = "QUIZ_TYPE";
    private static final String KEY_QUIZ_ID = "QUIZ_ID";
    private static final String KEY_FILTER = "FILTER";
    private static final String KEY_QUESTION_ID = "QUESTION_ID";

    private static final String STATE_CURRENT_POSITION = "CURRENT_POSITION";

    private ProgressBar loadingView;
    private ViewPager viewPager;
    private QuestionResultListPagerAdapter adapter;

    private QuestionResultPagerPresenter questionsResultPresenter;

    /**
     * -1 marks no restored page; it is updated on every page change and saved in
     * onSaveInstanceState.
     */
    private int pagerCurrentPosition = -1;

    private Quiz.QuizType quizType;
    private int quizId;
    private QuestionFilter filter;
    private int questionId;

    /**
     * Both enums travel as ordinals, so they must be read back against the same declaration order;
     * filter and quizType must be non-null because ordinal() is called on them.
     */
    public static Bundle buildBundle(Quiz.QuizType quizType, int quizId, QuestionFilter filter,
            int questionId) {

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FILTER, filter.ordinal());
        bundle.putInt(KEY_QUIZ_ID, quizId);
        bundle.putInt(KEY_QUIZ_TYPE, quizType.ordinal());
        bundle.putInt(KEY_QUESTION_ID, questionId);

        return bundle;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing key falls back to ordinal 0, the first declared constant, and a stored
                // 2 maps to the third constant; missing ids default to -1.
                filter = QuestionFilter.values()[bundle.getInt(KEY_FILTER, 0)];
                quizId = bundle.getInt(KEY_QUIZ_ID, -1);
                quizType = Quiz.QuizType.values()[bundle.getInt(KEY_QUIZ_TYPE, 0)];
                questionId = bundle.getInt(KEY_QUESTION_ID, -1);
            }
        }

        // quizType and quizId must be read first because fillView passes them to the adapter.
        setContentView(R.layout.activity_view_pager);

        bindView();
        fillView();
        initToolbar();

        // Restored before any load so computePositionToDisplay can reuse it.
        if (savedInstanceState != null) {
            pagerCurrentPosition = savedInstanceState.getInt(STATE_CURRENT_POSITION, -1);
        }

        CdrApplication application = (CdrApplication) getApplication();
        QuizRepository quizRepository = application.getQuizRepository();
        GetQuestionResultList getQuestionResultList = new GetQuestionResultList(quizRepository);
        QuestionItemModelMapper questionItemModelMapper = new QuestionItemModelMapper();
        questionsResultPresenter = new QuestionResultPagerPresenter(getQuestionResultList,
                questionItemModelMapper);
    }

    private void bindView() {
        loadingView = (ProgressBar) findViewById(R.id.loadingView);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    private void fillView() {

        adapter = new QuestionResultListPagerAdapter(getSupportFragmentManager(), quizType, quizId);
        viewPager.setAdapter(adapter);

        // Registered once here, so the tracked position and the title follow every swipe.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override public void onPageSelected(int position) {
                pagerCurrentPosition = position;
                updateTitle(position);
            }

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override public void onPageScrollStateChanged(int state) {
            }
        });

        loadingView.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(this, R.color.colorAccent),
                        PorterDuff.Mode.SRC_IN);
    }

    private void initToolbar() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override public void onStart() {
        super.onStart();

        // Loads only while empty, so returning after a stop keeps the questions already loaded.
        if (adapter != null && adapter.getCount() == 0) {
            loadQuestions();
        }
    }

    @Override protected void onDestroy() {
        questionsResultPresenter.onDestroy();
        super.onDestroy();
    }

    private void loadQuestions() {
        CdrApplication cdrApplication = (CdrApplication) getApplication();
        // The exam type is read from shared preferences at load time, not from the extras.
        questionsResultPresenter.initialize(this, cdrApplication.getUserCdrId(), quizType, quizId,
                filter, SharedPrefUtilsKt.getExamType(this));
    }

    @Override protected void onSaveInstanceState(Bundle outState) {

        // Saves the listener-tracked position, which matches the shown page once
        // renderQuestionList has run.
        outState.putInt(STATE_CURRENT_POSITION, pagerCurrentPosition);

        super.onSaveInstanceState(outState);
    }

    @Override public void renderQuestionList(
            Collection<QuestionItemModel> questionPagerItemModelList) {

        adapter.setQuestionItemModelList(questionPagerItemModelList);

        pagerCurrentPosition = computePositionToDisplay(
                (List<QuestionItemModel>) questionPagerItemModelList);

        // Passing false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(pagerCurrentPosition, false);

        // For an empty list the position is 0 and the size is 0, so the title is left unchanged.
        if (pagerCurrentPosition < questionPagerItemModelList.size()) {
            updateTitle(pagerCurrentPosition);
        }
    }

    // Keeps a valid restored position, otherwise looks for the requested question.
    private int computePositionToDisplay(List<QuestionItemModel> questionPagerItemModelList) {

        int positionToDisplay;
        // A restored position past the end of the new list, e.g. 7 in a list of 5, is discarded
        // and the search runs instead.
        if (pagerCurrentPosition == -1 || pagerCurrentPosition >= questionPagerItemModelList.size()) {

            positionToDisplay = 0;

            // Linear scan for questionId; e.g. ids 10, 11, 12 with questionId 12 give position 2.
            while (positionToDisplay < questionPagerItemModelList.size()
                    && questionPagerItemModelList.get(positionToDisplay).getId() != questionId) {
                positionToDisplay++;
            }
            // No match falls back to the first page; e.g. questionId 99 in that list ends the scan
            // at 3, the size, which becomes 0.
            if (positionToDisplay == questionPagerItemModelList.size()) {
                positionToDisplay = 0;
            }
        } else {
            positionToDisplay = pagerCurrentPosition;
        }

        return positionToDisplay;
    }

    private void updateTitle(int position) {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Ordering is shown plus one, so a question with ordering 0 is titled with 1 through
            // the question_label string.
            actionBar.setTitle(getString(R.string.question_label,
                    adapter.getQuestionItemModel(position).getOrdering() + 1));
        }
    }

    @Override public void showError(String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    @Override public void showErrorInternet() {
        Snackbar.make(findViewById(android.R.id.content), getString(R.string.no_network_connection),
                Snackbar.LENGTH_LONG).show();
    }

    @Override public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override protected void onStop() {

        // The presenter is stopped before the activity's own stop runs.
        questionsResultPresenter.onStop();

        super.onStop();
    }
}
