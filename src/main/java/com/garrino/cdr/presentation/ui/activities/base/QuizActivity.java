/*
 * Runs one quiz screen. It reads the quiz identity, format, type and score flag from the intent
 * extras, then reads the restored position and score flag, and builds a presenter that loads the
 * question list. onStart requests the list while none is loaded. renderQuestionList then picks the
 * starting question and shows one answer fragment at a time in the fragment container, and the
 * answer fragments' callbacks enable the floating button whose action subclasses define. Each
 * shown question id is persisted. Moving past the last question marks the quiz ended and adds the
 * score, and success of that call shows a result fragment.
 */
package com.garrino.cdr.presentation.ui.activities.base;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.data.engine.AnalyticsEngine;
import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.domain.quiz.interactor.AddScore;
import com.garrino.cdr.domain.quiz.interactor.DeleteCurrentState;
import com.garrino.cdr.domain.quiz.interactor.GetQuestionList;
import com.garrino.cdr.domain.quiz.interactor.SetCurrentQuestionId;
import com.garrino.cdr.domain.quiz.interactor.SetEndStatus;
import com.garrino.cdr.domain.quiz.repository.QuizRepository;
import com.garrino.cdr.domain.rating.RatingCheck;
import com.garrino.cdr.domain.rating.interactor.ShouldDisplayRatingDialog;
import com.garrino.cdr.domain.time.model.ActivityType;
import com.garrino.cdr.domain.time.model.TimeActivity;
import com.garrino.cdr.engine.FacebookAnalyticsEngine;
import com.garrino.cdr.engine.TtsEngine;
import com.garrino.cdr.presentation.model.learning.QuestionItemModel;
import com.garrino.cdr.presentation.model.learning.QuizFormat;
import com.garrino.cdr.presentation.model.learning.mapper.QuestionItemModelMapper;
import com.garrino.cdr.presentation.presenter.QuestionListPresenter;
import com.garrino.cdr.presentation.ui.fragments.base.CoachFragment;
import com.garrino.cdr.presentation.ui.fragments.dialog.RatingDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.quiz.QuizResultFragment;
import com.garrino.cdr.presentation.ui.fragments.quiz.SuddenDeathResultFragment;
import com.garrino.cdr.presentation.ui.fragments.quiz.question.answer.QuestionAnswerFragment;
import com.garrino.cdr.presentation.ui.fragments.quiz.question.answer.QuestionAnswerImageFragment;
import com.garrino.cdr.presentation.ui.fragments.quiz.question.answer.QuestionAnswerTextFragment;
import com.garrino.cdr.presentation.utils.ActivityUtilsKt;
import com.garrino.cdr.presentation.utils.FragmentUtils;
import com.garrino.cdr.presentation.utils.PutSingleObserver;
import com.garrino.cdr.presentation.utils.StringUtilsKt;
import com.garrino.cdr.presentation.view.QuestionListView;
import com.garrino.cdr.utils.LogUtilsKt;
import com.garrino.cdr.utils.SharedPrefUtilsKt;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.cyvivik.garrino.codedelaroute.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;

/**
 * Subclasses supply a layout holding every view bound in bindView plus fragmentContainer, the
 * activity type used for time tracking, and what the next button does, usually ending in
 * displayNextQuestion.
 */
public abstract class QuizActivity extends BaseActivity implements QuestionListView, QuestionAnswerFragment.QuestionEventListener {

    private static final String TAG = "QuizActivity";

    /**
     * Keys of the intent extras read by extractedBundle; format and type travel as enum ordinals,
     * the ids as ints.
     */
    protected static final String KEY_QUIZ_ID = "QUIZ_ID";
    protected static final String KEY_QUESTION_ID = "QUESTION_ID";
    protected static final String KEY_NAME = "NAME";
    protected static final String KEY_QUIZ_FORMAT = "QUIZ_FORMAT";
    protected static final String KEY_QUIZ_TYPE = "QUIZ_TYPE";
    protected static final String KEY_DISPLAY_SCORE = "DISPLAY_SCORE";
    protected static final String KEY_CATEGORY_ID = "CATEGORY_ID";
    /**
     * Keys of the saved-state bundle; DISPLAY_SCORE has the same text as KEY_DISPLAY_SCORE but is
     * written and read only in onSaveInstanceState and extractedSavedInstanceState.
     */
    private static final String STATE_CURRENT_QUESTION_POSITION = "STATE_CURRENT_QUESTION_POSITION";
    private static final String DISPLAY_SCORE = "DISPLAY_SCORE";
    /**
     * Prefix of the answer fragment tag; appending the question id gives each question its own
     * tag, so the fragment the manager restores after recreation is found again instead of being
     * replaced.
     */
    private static final String CURRENT_QUESTION_TAG = "CURRENT_QUESTION_TAG";

    private ProgressBar loadingView;
    protected FloatingActionButton nextStepQuiz;
    private TtsEngine ttsEngine;
    private TextView quizNameView;
    private TextView quizPositionView;
    private ProgressBar quizProgress;
    private ObjectAnimator progressAnimation;
    private View infoView;

    /**
     * Passed unchanged to the answer and result fragments.
     */
    protected String categoryName;
    protected int currentQuestionId;
    protected int categoryId;
    /**
     * -1 means no position chosen yet; renderQuestionList then derives it from currentQuestionId
     * or falls back to 0.
     */
    protected int currentQuestionPosition = -1;
    /**
     * Null until the presenter renders; an empty list still counts as not loaded.
     */
    protected List<QuestionItemModel> questionItemModelList;
    private QuizFormat quizFormat;
    protected String quizName;
    protected int quizId;
    private Quiz.QuizType quizType;
    /**
     * True once the result screen has been shown, or when the extras ask for it; while true,
     * renderQuestionList skips straight to the result.
     */
    protected boolean displayScore = false;
    /**
     * Answer-checked state reported by the fragment, kept for replay when a restored fragment is
     * reused in displayQuizQuestion.
     */
    private boolean canGoNextQuestion;

    private QuestionListPresenter questionListPresenter;

    /**
     * Holds the DeleteCurrentState and AddScore subscriptions and is cleared in onDestroy. The
     * SetEndStatus and SetCurrentQuestionId subscriptions use PutSingleObserver and are not added
     * here.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * True from onResume until onSaveInstanceState; question display, advancing and button clicks
     * do nothing while it is false.
     */
    private boolean isStart = false;

    /**
     * Start time sent with the TimeActivity; stays 0 unless a subclass sets it.
     */
    protected long startTimestamp = 0;

    protected abstract void onClickNextStepQuiz();

    protected abstract int getLayoutId();

    protected abstract ActivityType getActivityType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shared engine from the application; this activity destroys it in onDestroy.
        ttsEngine = ((CdrApplication) getApplication()).getTtsEngine();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                extractedBundle(bundle);

                // TEST quizzes log a per-quiz event built from the formatted name and id, plus a
                // Facebook event; every other format logs one fixed event.
                if (quizFormat == QuizFormat.TEST) {
                    AnalyticsEngine.Companion.getInstance(this).logEvent("screen_quiz", StringUtilsKt.formatForAnalytics(quizName) + "_" + quizId);
                    FacebookAnalyticsEngine.INSTANCE.logQuizEvent(this);
                } else {
                    AnalyticsEngine.Companion.getInstance(this).logEvent("quiz_exam_blanc");
                }
            }
        }

        // Saved state is read after the extras, so the saved position and score flag survive
        // recreation.
        if (savedInstanceState != null) {

            extractedSavedInstanceState(savedInstanceState);
        }

        // The layout must be set before bindView looks up views, and fillView needs nextStepQuiz
        // already bound.
        setContentView(getLayoutId());

        bindView();

        fillView();

        QuizRepository quizRepository = ((CdrApplication) getApplication()).getQuizRepository();
        GetQuestionList getQuestionList = new GetQuestionList(quizRepository);
        QuestionItemModelMapper questionItemModelMapper = new QuestionItemModelMapper();
        // Built last in onCreate so it exists when onStart calls startOrResumeQuiz.
        questionListPresenter = new QuestionListPresenter(getQuestionList, questionItemModelMapper);

    }

    @Override
    public void showError(String error) {
        // Errors appear as a long snackbar anchored to the content root.
        Snackbar.make(findViewById(android.R.id.content), error, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showErrorInternet() {
        Snackbar.make(findViewById(android.R.id.content), getString(R.string.no_network_connection), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showLoading() {
        if (getSupportFragmentManager().getFragments().size() == 0) { //On affiche le loader que si aucun fragment est en cours d'affichage
            loadingView.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just finishes this activity rather than navigating to a parent screen.
        finish();
        return true;
    }

    /**
     * Missing keys read as 0 and false, so a bundle without them resumes at the first question.
     */
    protected void extractedSavedInstanceState(Bundle savedInstanceState) {
        currentQuestionPosition = savedInstanceState.getInt(STATE_CURRENT_QUESTION_POSITION);
        displayScore = savedInstanceState.getBoolean(DISPLAY_SCORE);
    }

    protected void extractedBundle(Bundle bundle) {
        // -1 marks an absent quiz, question or category id; startOrResumeQuiz treats a question id
        // below 0 as a fresh start.
        quizId = bundle.getInt(KEY_QUIZ_ID, -1);
        currentQuestionId = bundle.getInt(KEY_QUESTION_ID, -1);
        quizName = bundle.getString(KEY_NAME);
        // The int is used as an index into the declaration order of the enum, so 0 (also the
        // default when absent) gives the first constant; a value outside the range throws
        // ArrayIndexOutOfBoundsException.
        quizFormat = QuizFormat.class.getEnumConstants()[bundle.getInt(KEY_QUIZ_FORMAT, 0)];
        quizType = Quiz.QuizType.class.getEnumConstants()[bundle.getInt(KEY_QUIZ_TYPE, 0)];
        displayScore = bundle.getBoolean(KEY_DISPLAY_SCORE);
        categoryId = bundle.getInt(KEY_CATEGORY_ID, -1);
    }

    protected void fillView() {
        // The button starts disabled and hidden until a fragment reports a checked answer. EXAM
        // shows the next-question icon and other formats the validate icon, the same choice
        // displayQuizQuestion makes.
        nextStepQuiz.setEnabled(false);

        if (quizFormat == QuizFormat.EXAM) {
            nextStepQuiz.setImageResource(R.drawable.ic_next_question);
        } else {
            nextStepQuiz.setImageResource(R.drawable.ic_validate_question);
        }
        nextStepQuiz.hide();
        nextStepQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks arriving before the first onResume or after onSaveInstanceState are
                // dropped.
                if (isStart) {
                    onClickNextStepQuiz();
                }
            }
        });
    }

    protected boolean isQuestionListLoad() {
        return questionItemModelList != null && !questionItemModelList.isEmpty();
    }

    @Override
    public void renderQuestionList(Collection<QuestionItemModel> collection) {
        // The cast assumes the presenter delivers a List; any other Collection throws
        // ClassCastException here.
        questionItemModelList = (List<QuestionItemModel>) collection;

        // A restored position wins. Otherwise the stored question id is looked up through
        // QuestionItemModel equality: with ids [12, 40, 7] and id 40 the position becomes 1, and
        // an id not in the list gives -1, which falls back to 0.
        if (currentQuestionPosition < 0) {
            if (currentQuestionId >= 0) {
                currentQuestionPosition = questionItemModelList.indexOf(new QuestionItemModel(currentQuestionId));
            }
        }
        if (currentQuestionPosition < 0) {
            currentQuestionPosition = 0;
        }
        // A position at or past the end, such as the size left by displayNextQuestion after the
        // last question, shows the result instead of a question.
        if (currentQuestionPosition < questionItemModelList.size() && !displayScore) {
            QuestionItemModel questionItemModel = questionItemModelList.get(currentQuestionPosition);
            setCurrentQuestionId(questionItemModel.getId());
            displayQuizQuestion(questionItemModel);
            infoView.setVisibility(View.VISIBLE);
        } else {
            displayScore();
        }
    }

    protected void displayQuizQuestion(QuestionItemModel questionItemModel) {
        // Does nothing unless the list is loaded and the activity is started, so a list rendered
        // before onResume shows no question.
        if (isQuestionListLoad() && isStart) {
            currentQuestionId = questionItemModel.getId();
            FragmentManager fragmentManager = getSupportFragmentManager();
            // A fragment already tagged with this question id is reused as is, and the stored
            // answer-checked state is replayed so the button matches it.
            QuestionAnswerFragment fragment = ((QuestionAnswerFragment) fragmentManager.findFragmentByTag(CURRENT_QUESTION_TAG + currentQuestionId));
            if (fragment == null) {
                nextStepQuiz.setEnabled(false);
                // The icon is reset only in onHidden, once the hide animation has finished.
                nextStepQuiz.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                    @Override
                    public void onHidden(FloatingActionButton fab) {
                        super.onHidden(fab);

                        if (quizFormat == QuizFormat.EXAM) {
                            nextStepQuiz.setImageResource(R.drawable.ic_next_question);
                        } else {
                            nextStepQuiz.setImageResource(R.drawable.ic_validate_question);
                        }
                    }
                });

                // Questions whose answers are images get the image fragment; all others get the
                // text fragment.
                if (questionItemModel.isQuestionImagesAnswer()) {
                    fragment = QuestionAnswerImageFragment.newInstance(categoryName, quizType, quizId, currentQuestionId, currentQuestionPosition, quizFormat, quizName);
                } else {
                    fragment = QuestionAnswerTextFragment.newInstance(categoryName, quizType, quizId, currentQuestionId, currentQuestionPosition, quizFormat, quizName);
                }
                // commitAllowingStateLoss lets the replace go ahead even after state was saved, at
                // the cost of losing it if the activity is then recreated.
                fragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment, CURRENT_QUESTION_TAG + currentQuestionId).commitAllowingStateLoss();
            } else {
                onQuestionDisplay(canGoNextQuestion);
            }
            // Runs for both new and reused fragments, so the header and progress always match the
            // current position.
            updateInfoQuiz();
        }
    }

    /**
     * The position is incremented before the bounds check. With 20 questions, position 19 becomes
     * 20: the quiz is marked ended and the score added, and the result appears only when AddScore
     * succeeds. The position stays at 20, so a later render goes to the result.
     */
    protected void displayNextQuestion() {
        if (isQuestionListLoad() && isStart) {
            currentQuestionPosition++;
            if (currentQuestionPosition < questionItemModelList.size()) {
                QuestionItemModel questionItemModel = questionItemModelList.get(currentQuestionPosition);
                setCurrentQuestionId(questionItemModel.getId());
                displayQuizQuestion(questionItemModel);
            } else {
                setEndStatus();
                setAddScore();
            }
        }
    }

    /**
     * Returns null when no fragment carries the current question's tag.
     */
    protected QuestionAnswerFragment getCurrentQuestionFragment() {
        return (QuestionAnswerFragment) getSupportFragmentManager().findFragmentByTag(CURRENT_QUESTION_TAG + currentQuestionId);
    }

    private void bindView() {
        loadingView = findViewById(R.id.loadingView);
        nextStepQuiz = findViewById(R.id.next_question);
        quizNameView = findViewById(R.id.quiz_name);
        quizPositionView = findViewById(R.id.quiz_position);
        quizProgress = findViewById(R.id.quiz_progress);
        infoView = findViewById(R.id.quiz_info_container);
    }

    /**
     * With no question id, no position and no score to show, the saved quiz state is deleted first
     * and the list is loaded only after that succeeds. A failed delete is only logged and the list
     * is never requested. Any stored progress skips the delete and resumes.
     */
    protected void startOrResumeQuiz() {
        if (!isQuestionListLoad()) {
            if (currentQuestionId < 0 && currentQuestionPosition < 0 && !displayScore) {
                new DeleteCurrentState(((CdrApplication) getApplication()).getQuizRepository())
                        .buildUseCaseSingle(((CdrApplication) getApplication()).getUserCdrId(), quizType, quizId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                // The exam type read from shared preferences is passed along with
                                // the user, quiz type and quiz id.
                                questionListPresenter.initialize(QuizActivity.this, ((CdrApplication) getApplication()).getUserCdrId(), quizType, quizId, SharedPrefUtilsKt.getExamType(QuizActivity.this));
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtilsKt.log(TAG, e);
                            }
                        });
            } else {
                questionListPresenter.initialize(this, ((CdrApplication) getApplication()).getUserCdrId(), quizType, quizId, SharedPrefUtilsKt.getExamType(this));
            }
        }
    }

    @Override
    public void onQuestionDisplay(boolean isAnswerChecked) {
        // Once the list is loaded the button is enabled and its visibility follows the checked
        // state; before that the state is only stored, to be replayed from displayQuizQuestion.
        if (isQuestionListLoad()) {
            nextStepQuiz.setEnabled(true);
            if (isAnswerChecked) {
                nextStepQuiz.show();
            } else {
                nextStepQuiz.hide();
            }
        } else {
            canGoNextQuestion = isAnswerChecked;
        }
    }

    @Override
    public void onClickSubQuestionAnswer(boolean isAnswerChecked) {
        // The state is stored even when the list is loaded, so a fragment reused after recreation
        // can replay it.
        canGoNextQuestion = isAnswerChecked;
        if (isQuestionListLoad()) {
            if (isAnswerChecked) {
                nextStepQuiz.setEnabled(true);
                nextStepQuiz.show();
            } else {
                nextStepQuiz.setEnabled(false);
                nextStepQuiz.hide();
            }
        }
    }


    private void updateInfoQuiz() {
        quizNameView.setText(quizName);
        // The position shown is one-based: position 4 of 20 questions fills quiz_position with 5
        // and 20.
        quizPositionView.setText(getString(R.string.quiz_position, currentQuestionPosition + 1, questionItemModelList.size()));
        updateProgress();
    }

    private void updateProgress() {
        // The large maximum keeps the animation smooth. Progress counts questions before the
        // current one: position 4 of 20 gives 4 * 100000 / 20 = 20000, which is 20%, and the first
        // question gives 0.
        int max = 100000;
        quizProgress.setMax(max);
        int newProgress = (currentQuestionPosition * max) / questionItemModelList.size();
        // A running animation is cancelled first so two animators never drive the bar at once.
        if (progressAnimation != null) {
            progressAnimation.cancel();
        }
        // Animates from the bar's current progress to the new value.
        progressAnimation = ObjectAnimator.ofInt(quizProgress, "progress", newProgress);
        progressAnimation.setDuration(500); // 0.5 second
        progressAnimation.setInterpolator(new DecelerateInterpolator());
        progressAnimation.start();
    }

    protected void displayScore() {
        // Time is reported only on the first display, so a screen opened to show the score or a
        // recreated result screen reports nothing again.
        if (!displayScore) {
            //Send TimeActivity
            sendTimeActivity();
        }
        nextStepQuiz.hide();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A result fragment is added only when neither result tag is present, which avoids
        // stacking a second one after recreation. CUSTOM quizzes get the sudden-death result, all
        // others the normal one.
        if (fragmentManager.findFragmentByTag(QuizResultFragment.TAG) == null
                && fragmentManager.findFragmentByTag(SuddenDeathResultFragment.TAG) == null) {
            CoachFragment fragment;
            String tag;
            if (quizType == Quiz.QuizType.CUSTOM) {
                fragment = SuddenDeathResultFragment.newInstance();
                tag = SuddenDeathResultFragment.TAG;
            } else {
                fragment = QuizResultFragment.newInstance(categoryId, categoryName, quizType, quizFormat, quizId, displayScore);
                tag = QuizResultFragment.TAG;
            }
            // When getCanTransitionFragment returns false no fragment is added, yet the score flag
            // is still set below.
            if (getCanTransitionFragment()) {
                fragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment, tag).commit();
            }
        }
        // Set after the fragment is created, so QuizResultFragment receives the value from before
        // this call.
        displayScore = true;
        infoView.setVisibility(View.GONE);
    }

    protected void sendTimeActivity() {
        // A categoryId of -1 is sent as null, and the end time is the moment of the call.
        TimeActivity timeActivity = new TimeActivity(
                quizId,
                categoryId != -1 ? categoryId : null,
                getActivityType(),
                startTimestamp,
                System.currentTimeMillis()
        );
        ActivityUtilsKt.getApp(this).addTimeActivity(timeActivity);
    }


    private void setEndStatus() {
        // Result handling is left to PutSingleObserver, so nothing here waits for it or disposes
        // it.
        new SetEndStatus(((CdrApplication) getApplication()).getQuizRepository())
                .buildUseCaseSingle(((CdrApplication) getApplication()).getUserCdrId(), quizType, quizId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PutSingleObserver());
    }

    /**
     * The result screen depends on this call: displayScore runs only on success, and an error is
     * only logged.
     */
    private void setAddScore() {
        new AddScore(((CdrApplication) getApplication()).getQuizRepository())
                .buildUseCaseSingle(((CdrApplication) getApplication()).getUserCdrId(), quizType, quizId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        displayScore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtilsKt.log(TAG, e);
                    }
                });
    }


    /**
     * Persists the current question id, which startOrResumeQuiz and renderQuestionList later use
     * to resume at the same question.
     */
    protected void setCurrentQuestionId(int questionId) {
        new SetCurrentQuestionId(((CdrApplication) getApplication()).getQuizRepository())
                .buildUseCaseSingle(((CdrApplication) getApplication()).getUserCdrId(), quizType, quizId, questionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PutSingleObserver());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loads only while no list is held, so a stop and start with the list kept does not
        // reload.
        if (!isQuestionListLoad()) {
            startOrResumeQuiz();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From here on, question display and button clicks are allowed.
        isStart = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Cleared before saving, so no fragment change runs against the saved state.
        isStart = false;
        outState.putInt(STATE_CURRENT_QUESTION_POSITION, currentQuestionPosition);
        outState.putBoolean(DISPLAY_SCORE, displayScore);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        questionListPresenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the shared speech engine; clearing the disposables drops any pending
        // DeleteCurrentState or AddScore callback.
        if (ttsEngine != null) {
            ttsEngine.destroy();
        }
        compositeDisposable.clear();
        questionListPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        ShouldDisplayRatingDialog shouldDisplayRatingDialog = new ShouldDisplayRatingDialog(((CdrApplication) getApplication()).getRatingRepository());

        // Back shows the rating dialog only when FragmentUtils.getOldFragment returns the quiz
        // result fragment and the use case allows it for QUIZ; the activity then stays open,
        // otherwise back behaves normally.
        if (FragmentUtils.getOldFragment(this) instanceof QuizResultFragment && shouldDisplayRatingDialog.buildUseCase(RatingCheck.QUIZ)) {
            RatingDialogFragment.newInstance(true).show(getSupportFragmentManager(), RatingDialogFragment.TAG);
        } else {
            super.onBackPressed();
        }
    }
}
