/*
 * Shows a finished quiz's score header above tabs of per-question results. The header holds an
 * animated arc, a score-out-of-total text and a verdict that depends on level and format, and it
 * may also show a booking button. onCreate unpacks the arguments and builds a QuizResultPresenter
 * on GetDetails; onCreateView binds the views and sets up the tabs, collapsing toolbar and pager.
 * onStart requests the score while the header is still gone, and renderQuizResult then fills in
 * the header, shows it and updates a success streak in shared preferences. The saveInstance and
 * displayOnlyScore flags keep that streak update from running after recreation or in score-only
 * mode.
 */
package com.garrino.cdr.presentation.ui.fragments.quiz;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.data.engine.AnalyticsEngine;
import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.domain.quiz.interactor.GetDetails;
import com.garrino.cdr.domain.quiz.repository.QuizRepository;
import com.garrino.cdr.presentation.model.learning.QuizFormat;
import com.garrino.cdr.presentation.model.learning.QuizResultModel;
import com.garrino.cdr.presentation.model.learning.mapper.QuizResultModelMapper;
import com.garrino.cdr.presentation.presenter.QuizResultPresenter;
import com.garrino.cdr.presentation.ui.adapters.QuestionResultPagerAdapter;
import com.garrino.cdr.presentation.ui.fragments.base.CoachFragment;
import com.garrino.cdr.presentation.ui.view.ArcProgressView;
import com.garrino.cdr.presentation.utils.CategoryUtilsKt;
import com.garrino.cdr.presentation.utils.QuizUtils;
import com.garrino.cdr.presentation.view.QuizResultView;
import com.garrino.cdr.utils.SharedPrefUtilsKt;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.cyvivik.garrino.codedelaroute.R;

import io.intercom.android.sdk.Intercom;

import java.math.BigDecimal;

public class QuizResultFragment extends CoachFragment
    implements QuizResultView {

  public static final String TAG = QuizResultFragment.class.getSimpleName();

  private static final String KEY_CATEGORY_ID = "CATEGORY_ID";
  private static final String KEY_QUIZ_ID = "QUIZ_ID";
  private static final String KEY_CATEGORY_NAME = "CATEGORY_NAME";
  private static final String KEY_QUIZ_TYPE = "QUIZ_TYPE";
  private static final String KEY_DISPLAY_ONLY_SCORE = "DISPLAY_ONLY_SCORE";
  private static final String KEY_QUIZ_FORMAT = "QUIZ_FORMAT";

  private QuizResultPresenter quizResultPresenter;

  private boolean saveInstance = false;
  private boolean displayOnlyScore = false;

  private ArcProgressView resultProgressView;
  private TextView resultValueTV;
  private TextView resultTextTV;

  private TabLayout tabLayout;

  private ViewPager viewPager;

  private int categoryId;
  private int quizId;

  private Quiz.QuizType quizType;
  private QuizFormat quizFormat;
  private String categoryName;

  private LinearLayout quizHeaderResult;

  private View bookingSession;

  private Button sessionButton;

  /**
   * The quiz type and format travel as ordinals and are rebuilt in onCreate from values(), so the
   * order of their enum constants matters.
   */
  public static QuizResultFragment newInstance(int categoryId,
      @NonNull String categoryName, @NonNull Quiz.QuizType quizType,@NonNull QuizFormat quizFormat, int quizId,
      boolean displayOnlyScore) {

    Bundle args = new Bundle();
    args.putInt(KEY_CATEGORY_ID, categoryId);
    args.putInt(KEY_QUIZ_ID, quizId);
    args.putString(KEY_CATEGORY_NAME, categoryName);
    args.putInt(KEY_QUIZ_TYPE, quizType.ordinal());
    args.putInt(KEY_QUIZ_FORMAT, quizFormat.ordinal());
    args.putBoolean(KEY_DISPLAY_ONLY_SCORE, displayOnlyScore);

    QuizResultFragment fragment = new QuizResultFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final Bundle arg = getArguments();

    // Without arguments the ids stay 0, categoryName and the enums stay null, and displayOnlyScore
    // stays false.
    if (arg != null) {
      quizId = arg.getInt(KEY_QUIZ_ID, -1);
      categoryId = arg.getInt(KEY_CATEGORY_ID, -1);
      categoryName = arg.getString(KEY_CATEGORY_NAME, "");
      quizType = Quiz.QuizType.values()[arg.getInt(KEY_QUIZ_TYPE, 0)];
      quizFormat = QuizFormat.values()[arg.getInt(KEY_QUIZ_FORMAT, 0)];
      displayOnlyScore = arg.getBoolean(KEY_DISPLAY_ONLY_SCORE, false);
    }

    final CdrApplication app = (CdrApplication) getActivity().getApplication();
    final QuizRepository quizRepository = app.getQuizRepository();
    final GetDetails getDetails = new GetDetails(quizRepository);
    final QuizResultModelMapper mapper = new QuizResultModelMapper();

    quizResultPresenter = new QuizResultPresenter(getDetails, mapper);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View viewLayout = inflater.inflate(R.layout.fragment_quiz_result, container, false);

    // A non-null saved state means the fragment is being recreated; renderQuizResult then skips
    // the streak update so the same result is not counted twice.
    saveInstance = savedInstanceState != null;
    bindView(viewLayout);
    fillView();
    handleTitle(viewLayout);

    displayQuestionResult();
    return viewLayout;
  }

  @Override
  public void onStart() {
    super.onStart();
    // The score is requested only while the header is GONE; renderQuizResult makes it VISIBLE, so
    // later starts skip the request.
    if (quizHeaderResult != null && quizHeaderResult.getVisibility() == View.GONE) {
      loadScoreQuiz();
    }
  }

  private void bindView(View viewLayout) {
    resultProgressView = viewLayout.findViewById(R.id.result_progress);
    resultValueTV = viewLayout.findViewById(R.id.result_value);
    resultTextTV = viewLayout.findViewById(R.id.result_text);

    tabLayout = viewLayout.findViewById(R.id.slide_tabs);
    viewPager = viewLayout.findViewById(R.id.viewpager);

    quizHeaderResult = viewLayout.findViewById(R.id.quiz_header_result);

    bookingSession = viewLayout.findViewById(R.id.booking_session);
    sessionButton = viewLayout.findViewById(R.id.session_button);
  }

  private void fillView() {
    // Linking the tabs before displayQuestionResult sets the pager adapter lets the tabs take
    // their titles from that adapter once it is attached.
    tabLayout.setupWithViewPager(viewPager);

    // The analytics event is logged only when a context is available. The activity then finishes
    // with result code 10, which its caller can read in its activity-result callback.
    sessionButton.setOnClickListener(v -> {
      if (getContext() != null) {
        AnalyticsEngine.Companion.getInstance(getContext()).logEvent("reservation_via_bilan");
      }

      requireActivity().setResult(10);
      requireActivity().finish();
    });
  }

  private void handleTitle(View viewLayout) {
    if (getActivity() != null) {
      final CollapsingToolbarLayout collapsingToolbarLayout =
          viewLayout.findViewById(R.id.collapsing_toolbar);

      Toolbar toolbar = viewLayout.findViewById(R.id.toolbar);
      ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
      toolbar.setTitle(categoryName);
      toolbar.setNavigationIcon(R.drawable.ic_arrow);
      // The navigation arrow routes to the activity's normal back handling.
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          getActivity().onBackPressed();
        }
      });

      final AppBarLayout appBarLayout = viewLayout.findViewById(R.id.app_bar_layout);
      appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
          //  Avoid dividing by zero when the app bar cannot scroll.
          float percentage = appBarLayout.getTotalScrollRange() == 0 ? 0 : ((float) (appBarLayout.getTotalScrollRange() - Math.abs(i)) / appBarLayout.getTotalScrollRange());
          // percentage is 1 when the bar is fully expanded and 0 when it is fully collapsed; for
          // example, a scroll range of 200 and an offset of -180 give (200-180)/200 = 0.1, below
          // 0.15, so the category name becomes the collapsed title.
          if (percentage < 0.15) {
            collapsingToolbarLayout.setTitle(categoryName);
          } else {
            collapsingToolbarLayout.setTitle("");
          }
          // The collapsed title alpha is 255 * (1 - 5 * percentage): 0 gives 255 (opaque white)
          // and 0.1 gives round(127.5) = 128, so the title fades in over the last part of the
          // collapse.
          int nextColor = Color.argb(Math.round(Color.alpha(Color.WHITE) * (1 - percentage*5)) , Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE));
          collapsingToolbarLayout.setCollapsedTitleTextColor(nextColor);
          // The expanded title is kept transparent, so the name is visible only in the collapsed
          // bar.
          collapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);

        }
      });
    }
  }

  private void loadScoreQuiz() {
    int userCdrId = ((CdrApplication) getActivity().getApplication()).getUserCdrId();
    quizResultPresenter.initialize(this, userCdrId, quizType, quizId);
  }

  /**
   * This screen shows no loading indicator; both loading callbacks do nothing.
   */
  @Override
  public void hideLoading() {

  }

  @Override
  public void showLoading() {

  }

  @SuppressLint("StringFormatInvalid")
  @Override
  public void renderQuizResult(QuizResultModel quizResultModel) {
    // BigDecimal with stripTrailingZeros and toPlainString prints 17.0 as 17 and keeps 17.5,
    // without scientific notation.
    BigDecimal currentScore = BigDecimal.valueOf(quizResultModel.getCurrentScore());
    BigDecimal totalScore = BigDecimal.valueOf(quizResultModel.getTotalScore());

    resultValueTV.setText(getString(R.string.score,
        currentScore.stripTrailingZeros().toPlainString(),
        totalScore.stripTrailingZeros().toPlainString()));

    // The arc gets current over total as its progress, and success means the current score reaches
    // the pass score.
    displayProgressQuiz(quizResultModel.getCurrentScore() / quizResultModel.getTotalScore(), quizResultModel.getLevel(), quizResultModel.getCurrentScore() >= quizResultModel.getPassScore());

    quizHeaderResult.setVisibility(View.VISIBLE);
    tabLayout.setVisibility(View.VISIBLE);

    // The streak changes only on the first display and outside score-only mode. A pass counts only
    // when the total is at least 20; a fail, or a pass on a shorter quiz, resets it.
    if (!saveInstance && !displayOnlyScore) {
      if ((quizResultModel.getCurrentScore() >= quizResultModel.getPassScore() && quizResultModel.getTotalScore() >= 20)) {
        SharedPrefUtilsKt.addQuizNbSuccess(requireContext());
      } else {
        SharedPrefUtilsKt.resetQuizSuccess(requireContext());
      }
    }

    // Booking is offered only after a pass, and only for exam-format quizzes or the training
    // category.
    if ((
        quizFormat == QuizFormat.EXAM
            || (getContext() != null && categoryId == CategoryUtilsKt.getTrainingCategoryId(getContext()))
        ) && quizResultModel.getCurrentScore() >= quizResultModel.getPassScore()
    ) {
      bookingSession.setVisibility(View.VISIBLE);
    } else {
      bookingSession.setVisibility(View.GONE);
    }

  }

  private void displayProgressQuiz(float progress, Quiz.Level level, boolean success) {
    String resultText = getScoreTitleToDisplay(level, success);
    resultTextTV.setText(resultText);
    if (resultProgressView != null) {
      // A positive value animates the arc over 750 ms at constant speed; ObjectAnimator finds the
      // "progress" setter by name, so renaming it on ArcProgressView silently stops the animation.
      // Zero or less is set directly without animating.
      if (progress > 0) {
        ObjectAnimator animation = ObjectAnimator.ofFloat(resultProgressView, "progress", progress);
        animation.setDuration(750);
        animation.setInterpolator(new LinearInterpolator());
        animation.start();
      } else {
        resultProgressView.setProgress((int) progress);
      }
    }
  }

  /**
   * Novice and beginner levels get level-specific wording whatever the format; other levels choose
   * exam text or the generic text by format.
   */
  private String getScoreTitleToDisplay(Quiz.Level level, boolean success) {
    if (level == Quiz.Level.NOVICE || level == Quiz.Level.BEGINNER) {
      return getScoreTitleNoviceBeginner(level, success);
    }
    if (quizFormat == QuizFormat.EXAM) {
      return getScoreExam(success);
    }
    return getScoreOther(success);
  }

  private String getScoreOther(boolean success) {
    return success ? getString(R.string.quiz_success_hard) : getString(R.string.quiz_fail_hard);
  }

  private String getScoreExam(boolean success) {
    return success ? getString(R.string.quiz_exam_success) : getString(R.string.quiz_exam_fail);
  }

  private String getScoreTitleNoviceBeginner(Quiz.Level level, boolean success) {
    // Only the success text includes the level's name; the fail text is the same for both levels.
    @StringRes int textResId = QuizUtils.getStringResIdFromLevel(level);
    return success ?
        getString(R.string.quiz_success_easy, getString(textResId)) :
        getString(R.string.quiz_fail_easy);
  }

  private void displayQuestionResult() {
    // The child fragment manager keeps the page fragments owned by this fragment rather than by
    // the activity.
    QuestionResultPagerAdapter questionResultsAdapter =
        new QuestionResultPagerAdapter(getChildFragmentManager(),
            getContext(), quizType, quizId);
    viewPager.setAdapter(questionResultsAdapter);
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
  protected void coachVisible(boolean opened) {
    // While the coach is open, the pager gets bottom padding of size_seventy with clipping turned
    // off so its content can draw into that area, and the Intercom bottom padding is set to 0.
    // When it closes, only the padding is removed; clipping stays off.
    if (opened) {
      viewPager.setClipChildren(false);
      viewPager.setClipToPadding(false);
      viewPager.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.size_seventy));

      Intercom.client().setBottomPadding(0);
    } else {
      viewPager.setPadding(0, 0,  0,  0);
    }
  }

  @Override
  public void onStop() {
    // The presenter is notified before the superclass stops the fragment.
    quizResultPresenter.onStop();
    super.onStop();
  }

  @Override
  public void onDestroy() {
    quizResultPresenter.onDestroy();
    super.onDestroy();
  }
}
