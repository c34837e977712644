/*
 * Shows a quiz's per-question results in a staggered grid and opens a details screen for a tapped
 * question. onCreate rebuilds the quiz type, quiz id and filter from the arguments written by
 * newInstance, then builds a presenter around GetQuestionResultList and a mapper. onCreateView
 * wires the RecyclerView, adapter and spinner, and onStart asks the presenter for data only while
 * the adapter is still empty. loadQuestions hands this fragment to the presenter as its
 * QuestionResultListView, so rendering, loading and error display come back through the overridden
 * view methods. onStop and onDestroy forward to the presenter before calling the superclass.
 */
package com.garrino.cdr.presentation.ui.fragments.quiz;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.domain.question.QuestionFilter;
import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.domain.quiz.interactor.GetQuestionResultList;
import com.garrino.cdr.domain.quiz.repository.QuizRepository;
import com.garrino.cdr.presentation.model.learning.QuestionResultItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.QuestionResultItemModelMapper;
import com.garrino.cdr.presentation.presenter.QuestionResultListPresenter;
import com.garrino.cdr.presentation.ui.activities.QuestionResultDetailsListActivity;
import com.garrino.cdr.presentation.ui.adapters.QuestionResultAdapter;
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment;
import com.garrino.cdr.presentation.view.QuestionResultListView;
import com.garrino.cdr.utils.SharedPrefUtilsKt;
import com.google.android.material.snackbar.Snackbar;
import com.cyvivik.garrino.codedelaroute.R;

import java.util.Collection;

public class QuestionResultListFragment extends BaseFragment
    implements QuestionResultListView {

  static final String TAG = QuestionResultListFragment.class.getSimpleName();

  private static final String KEY_FILTER = "FILTER";
  private static final String KEY_QUIZ_ID = "QUIZ_ID";
  private static final String KEY_QUIZ_TYPE = "QUIZ_TYPE";

  private QuestionResultListPresenter questionResultListPresenter;

  private QuestionResultAdapter questionResultsAdapter;

  private ProgressBar loadingView;
  private RecyclerView questionResultsRecycler;

  private QuestionFilter filter;

  private int quizId;
  private Quiz.QuizType quizType;

  /**
   * The filter and quiz type are stored as enum ordinals and rebuilt in onCreate with
   * values()[ordinal], so reordering those enum constants changes which value a stored argument
   * maps to.
   */
  public static QuestionResultListFragment newInstance(@NonNull Quiz.QuizType quizType, int quizId,
      @NonNull QuestionFilter filter) {
    final QuestionResultListFragment quizFragment = new QuestionResultListFragment();

    final Bundle args = new Bundle();
    args.putInt(KEY_FILTER, filter.ordinal());
    args.putInt(KEY_QUIZ_ID, quizId);
    args.putInt(KEY_QUIZ_TYPE, quizType.ordinal());
    quizFragment.setArguments(args);

    return quizFragment;
  }

  /**
   * OnItemClickListener for show question details
   */
  private final QuestionResultAdapter.OnItemClickListener onItemClickListener =
      new QuestionResultAdapter.OnItemClickListener() {

        // Clicks that arrive before the presenter exists, or that carry no item, are dropped;
        // otherwise the item goes to the presenter.
        @Override
        public void onQuestionItemClicked(QuestionResultItemModel
            questionResultItemModel) {
          if (questionResultListPresenter != null && questionResultItemModel != null) {
            questionResultListPresenter.onQuestionClicked(questionResultItemModel);
          }
        }
      };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final Bundle arg = getArguments();

    // Without arguments the fields keep their Java defaults: filter and quizType stay null and
    // quizId stays 0, not the -1 fallback used only when the key is missing.
    if (arg != null) {
      // A missing key falls back to ordinal 0, the first declared constant.
      filter = QuestionFilter.values()[arg.getInt(KEY_FILTER, 0)];
      quizId = arg.getInt(KEY_QUIZ_ID, -1);
      quizType = Quiz.QuizType.values()[arg.getInt(KEY_QUIZ_TYPE, 0)];
    }

    // The hosting activity's application must be a CdrApplication or this cast throws.
    final CdrApplication app = (CdrApplication) getActivity().getApplication();
    final QuizRepository quizRepository = app.getQuizRepository();

    final GetQuestionResultList getQuestionResultList =
        new GetQuestionResultList(quizRepository);

    final QuestionResultItemModelMapper mapper = new QuestionResultItemModelMapper();
    questionResultListPresenter = new QuestionResultListPresenter(getQuestionResultList, mapper);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View viewLayout = inflater.inflate(R.layout.fragment_questions_result, container, false);

    bindView(viewLayout);
    fillView();

    return viewLayout;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Loading only while the adapter is empty keeps an already shown list from being fetched again
    // each time the fragment restarts, such as when returning from the details activity.
    if (questionResultsAdapter != null && questionResultsAdapter.getItemCount() == 0) {
      loadQuestions();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (questionResultsAdapter != null) {
      questionResultsAdapter.cancelRequestMedia();
    }
  }

  private void bindView(View viewLayout) {
    loadingView = viewLayout.findViewById(R.id.loading_view);
    questionResultsRecycler = viewLayout.findViewById(R.id.recycler);
  }

  private void fillView() {
    questionResultsAdapter = new QuestionResultAdapter();
    questionResultsRecycler.setAdapter(questionResultsAdapter);

    // The column count comes from an integer resource, so it can differ by screen configuration;
    // with VERTICAL orientation it is the number of columns.
    int rowNumber = getResources().getInteger(R.integer.row_result_number);

    StaggeredGridLayoutManager mStaggeredLayoutManager =
        new StaggeredGridLayoutManager(rowNumber, StaggeredGridLayoutManager.VERTICAL);
    questionResultsRecycler.setLayoutManager(mStaggeredLayoutManager);

    questionResultsAdapter.setOnItemClickListener(onItemClickListener);

    // Tints the indeterminate spinner with the accent colour; SRC_IN keeps the drawable's shape
    // and replaces its colour.
    if (getContext() != null) {
      loadingView.getIndeterminateDrawable()
          .setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent),
              PorterDuff.Mode.SRC_IN);
    }
  }

  private void loadQuestions() {
    // The exam type is read from shared preferences on every load rather than cached in a field.
    int userCdrId = ((CdrApplication) getActivity().getApplication()).getUserCdrId();
    questionResultListPresenter.initialize(this, userCdrId, quizType, quizId, filter,
        SharedPrefUtilsKt.getExamType(getContext()));
  }

  @Override
  public void renderQuestionList(Collection<QuestionResultItemModel> questionItemModelList) {
    // A null collection leaves the current items in place.
    if (questionItemModelList != null) {
      questionResultsAdapter.setQuestionResultItemModels(questionItemModelList);
    }
  }

  @Override
  public void renderQuestion(QuestionResultItemModel questionResultItemModel) {
    // The details screen receives the same quiz type, quiz id and filter as this list, plus the id
    // of the tapped question.
    Bundle bundle = QuestionResultDetailsListActivity.buildBundle(quizType, quizId, filter, questionResultItemModel.getId());
    Intent intent = new Intent(getContext(), QuestionResultDetailsListActivity.class);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  @Override
  public void showError(String message) {
    View contextView = requireActivity().findViewById(android.R.id.content);
    Snackbar.make(contextView, message, Snackbar.LENGTH_LONG).show();
  }

  @Override
  public void showErrorInternet() {
    View contextView = requireActivity().findViewById(android.R.id.content);
    Snackbar.make(contextView, getString(R.string.no_network_connection), Snackbar.LENGTH_LONG).show();
  }

  @Override
  public void showLoading() {
    // The spinner appears only while nothing is listed, so a reload over existing results does not
    // cover them.
    if (questionResultsAdapter.getItemCount() == 0) {
      loadingView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void hideLoading() {
    loadingView.setVisibility(View.GONE);
  }

  @Override
  public void onStop() {
    // The presenter is notified before the superclass stops the fragment.
    questionResultListPresenter.onStop();
    super.onStop();
  }

  @Override
  public void onDestroy() {
    questionResultListPresenter.onDestroy();
    super.onDestroy();
  }
}
