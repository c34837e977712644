/*
 * Base for question screens: subclasses supply the layout and the answer-selected flag.
 * onCreateView inflates and binds the shared views, and onStart asks the presenter to load the
 * question details. The presenter then drives the screen through the QuestionDetailsView methods:
 * loading, errors and renderDetail. As the CallbackMedia, the fragment shows or hides the media
 * error label when the delegates report. initQuestionDetailsPresenter and extractArguments must
 * run before onStart, since the presenter and the ids are used there without checks.
 */
package com.garrino.cdr.presentation.ui.fragments.quiz.question;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.domain.question.interactor.GetDetails;
import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.presentation.model.learning.AnswerDetailsModel;
import com.garrino.cdr.presentation.model.learning.QuestionDetailsModel;
import com.garrino.cdr.presentation.model.learning.SubQuestionDetailsModel;
import com.garrino.cdr.presentation.model.learning.mapper.QuestionDetailsModelMapper;
import com.garrino.cdr.presentation.presenter.QuestionDetailsPresenter;
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment;
import com.garrino.cdr.presentation.ui.fragments.dialog.ImageZoomDialogFragment;
import com.garrino.cdr.presentation.ui.view.answer.AnswerView;
import com.garrino.cdr.presentation.view.QuestionDetailsView;
import com.garrino.cdr.utils.LogUtilsKt;
import com.garrino.data.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

/*
 * Fragment that displays answer buttons and manages difference between answer layouts
 */
public abstract class QuestionFragment extends BaseFragment implements QuestionDetailsView, CallbackMedia {

    private static final String TAG = QuestionFragment.class.getSimpleName();

    protected static final String KEY_QUESTION_ID = "QUESTION_ID";
    protected static final String KEY_QUIZ_ID = "QUIZ_ID";
    protected static final String KEY_QUIZ_TYPE = "QUIZ_TYPE";
    protected static final String KEY_QUIZ_NAME = "QUIZ_NAME";

    protected int questionId;
    protected int quizId;
    protected Quiz.QuizType quizType;

    protected String quizName;

    private QuestionDetailsPresenter questionDetailsPresenter;

    /**
     * Answer slots A to D, filled by bindView and passed to the delegates, which cast them to
     * their own view types.
     */
    protected final AnswerView[] answerViewList = new AnswerView[4];
    protected List<AnswerDetailsModel> answerListSubQuestionOne;
    protected List<SubQuestionDetailsModel> subQuestionDetailModelList;

    private ProgressBar loadingView;
    protected View containerView;

    private TextView textQuestionView;
    private TextView mediaErrorView;

    private TextView textSubQuestionOne;

    protected abstract int getLayoutId();

    protected abstract boolean isAnswerSelected();

    /**
     * The mapper is built with isAnswerSelected(), so that value must already be valid when this
     * runs.
     */
    protected void initQuestionDetailsPresenter() {

        GetDetails questionDetails = new GetDetails(((CdrApplication) getActivity().getApplication()).getQuestionRepository());
        QuestionDetailsModelMapper mapper = new QuestionDetailsModelMapper(isAnswerSelected());
        questionDetailsPresenter = new QuestionDetailsPresenter(questionDetails, mapper);
    }

    /**
     * Missing ids default to -1. The quiz type is stored as an enum ordinal, so the bundle must
     * hold a valid one, because the -1 default is not a valid index.
     */
    protected void extractArguments(Bundle data) {
        questionId = data.getInt(KEY_QUESTION_ID, -1);
        quizId = data.getInt(KEY_QUIZ_ID, -1);
        quizType = Quiz.QuizType.values()[data.getInt(KEY_QUIZ_TYPE, -1)];

        quizName = data.getString(KEY_QUIZ_NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        bindView(view);
        return view;
    }

    /**
     * Subclasses may extend this method; they must call it first, because the answer slots and
     * labels are only found here.
     */
    protected void bindView(View view) {
        loadingView = (ProgressBar) view.findViewById(com.cyvivik.garrino.codedelaroute.R.id.loading_view);
        // This id comes from com.garrino.data.R, not from the app R used for the other views.
        containerView = view.findViewById(R.id.container);

        textQuestionView = (TextView) view.findViewById(com.cyvivik.garrino.codedelaroute.R.id.text_question);

        textSubQuestionOne = (TextView) view.findViewById(com.cyvivik.garrino.codedelaroute.R.id.text_sub_question);
        mediaErrorView = (TextView) view.findViewById(com.cyvivik.garrino.codedelaroute.R.id.media_error);

        answerViewList[0] = (AnswerView) view.findViewById(com.cyvivik.garrino.codedelaroute.R.id.answer_A);
        answerViewList[1] = (AnswerView) view.findViewById(com.cyvivik.garrino.codedelaroute.R.id.answer_B);
        answerViewList[2] = (AnswerView) view.findViewById(com.cyvivik.garrino.codedelaroute.R.id.answer_C);
        answerViewList[3] = (AnswerView) view.findViewById(com.cyvivik.garrino.codedelaroute.R.id.answer_D);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fillView();
    }

    /**
     * Tints the spinner with the accent color, but only while the fragment is attached to a
     * context.
     */
    protected void fillView() {
        if (getContext() != null) {
            loadingView.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), com.cyvivik.garrino.codedelaroute.R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The loaded lists stay on the instance across onStop and onStart, so returning to the
        // screen does not reload the details.
        if (subQuestionDetailModelList == null || subQuestionDetailModelList.isEmpty()) {
            loadQuestionDetail();
        }
    }

    private void loadQuestionDetail() {
        questionDetailsPresenter.initialize(this, ((CdrApplication) getActivity().getApplication()).getUserCdrId(), questionId, quizType, quizId);
    }

    @Override
    public void onStop() {
        // The presenter is stopped before the superclass handles the stop.
        questionDetailsPresenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        questionDetailsPresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Stores the sub-questions and the first sub-question's answers for subclasses. The
     * sub-question list must contain at least one element.
     */
    @Override
    public void renderDetail(QuestionDetailsModel questionDetailModel) {

        LogUtilsKt.log(TAG, "Loading question " + questionId);

        subQuestionDetailModelList = questionDetailModel.getSubQuestionDetailList();

        SubQuestionDetailsModel subQuestionModelOne = subQuestionDetailModelList.get(0);
        answerListSubQuestionOne = subQuestionModelOne.getAnswerDetailModelList();

        String textQuestion = questionDetailModel.getText();
        if (TextUtils.isEmpty(textQuestion)) {
            textQuestionView.setVisibility(View.GONE);
        }
        else {
            textQuestionView.setVisibility(View.VISIBLE);
            textQuestionView.setText(textQuestion);
        }

        if (TextUtils.isEmpty(subQuestionModelOne.getText())) {
            textSubQuestionOne.setVisibility(View.GONE);
        } else {
            textSubQuestionOne.setVisibility(View.VISIBLE);
            textSubQuestionOne.setText(subQuestionModelOne.getText());
        }
    }

    @Override
    public void showError(String errorMessage) {
        Snackbar.make(requireActivity().findViewById(android.R.id.content), errorMessage, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showErrorInternet() {
        Snackbar.make(requireActivity().findViewById(android.R.id.content), getString(com.cyvivik.garrino.codedelaroute.R.string.no_network_connection), Snackbar.LENGTH_LONG).show();
    }

    /**
     * The spinner and the content are swapped, so only one of them is visible at a time.
     */
    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        containerView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        containerView.setVisibility(View.VISIBLE);
    }

    /**
     * A successful media load hides the error label, even if an earlier load had shown it.
     */
    @Override
    public void onSuccess() {
        mediaErrorView.setVisibility(View.GONE);
    }

    /**
     * Called by a delegate once all its loads are done or its retries are used up.
     */
    @Override
    public void onError() {
        mediaErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true when an open zoom dialog was dismissed, so the caller should not handle the
     * back press any further.
     */
    public boolean onBackPressed() {
        Fragment dialog = getChildFragmentManager().findFragmentByTag(ImageZoomDialogFragment.TAG);
        if (dialog != null) {
            ((ImageZoomDialogFragment) dialog).dismiss();
            return true;
        }
        return false;
    }
}
