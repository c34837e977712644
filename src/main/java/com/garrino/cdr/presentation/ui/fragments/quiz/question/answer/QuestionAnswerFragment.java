/*
 * Drives one quiz question screen. The user toggles answer views, then validation marks each
 * answer right or wrong and saves the selected answer ids through a use case on a background
 * thread. In the TEST format it also shows a colored explanation card, and in the EXAM format it
 * runs a per-question countdown. Spoken audio description goes through AudioDescriptionDelegate,
 * gated on the shared flags mediaSuccess and isValidated. The remaining seconds and the validated
 * flag survive recreation through the saved state. The countdown starts only after the media has
 * loaded and speech is done, and it is re-attempted from both onStart and onSpeechDone.
 */
package com.garrino.cdr.presentation.ui.fragments.quiz.question.answer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.domain.question.interactor.SetAnswerList;
import com.garrino.cdr.presentation.model.learning.AnswerDetailsModel;
import com.garrino.cdr.presentation.model.learning.QuestionDetailsModel;
import com.garrino.cdr.presentation.model.learning.QuizFormat;
import com.garrino.cdr.presentation.ui.fragments.dialog.ReportIssueDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.quiz.question.QuestionFragment;
import com.garrino.cdr.presentation.ui.view.answer.AnswerView;
import com.garrino.cdr.utils.LogUtilsKt;
import com.garrino.cdr.utils.SharedPrefUtilsKt;
import com.garrino.data.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

public abstract class QuestionAnswerFragment extends QuestionFragment implements AudioDescriptionDelegate.OnSpeechDoneListener {

    private static final String TAG = "QuestionAnswerFragment";

    private static final String STATE_EXPIRE_TIME = "STATE_EXPIRE_TIME";
    private static final String STATE_IS_QUESTION_VALIDATED_STATE = "IS_QUESTION_VALIDATED_STATE";
    static final String KEY_CATEGORY_NAME = "CATEGORY_NAME";
    protected static final String KEY_QUESTION_POSITION = "QUESTION_POSITION";
    static final String KEY_QUIZ_FORMAT = "QUIZ_FORMAT";
    private static final int TIMER_IN_SECOND = 20;
    /**
     * Remaining countdown time in seconds, 20 for a fresh question. Each tick overwrites it and it
     * is saved in the instance state, so a stopped or recreated fragment resumes from the seconds
     * left instead of from 20.
     */
    long expireInFuture = TIMER_IN_SECOND;

    private ScrollView container;

    /**
     * Ids of the answers selected at validation time. It is rebuilt by checkQuestionCorrectness
     * and then sent by saveAnswers.
     */
    ArrayList<Integer> answerIdSelectedList;

    private View counterLayout;
    TextView counterTextView;

    private Disposable disposable;
    private CountDownTimer expireInCountDown;

    QuestionDetailsModel questionDetailModel;

    private CardView explanationView;
    private TextView explanationTitleView;
    private TextView explanationContentView;
    private String explanation;
    private ImageView explanationImageView;
    private String categoryName;
    QuizFormat quizFormat;
    private int questionPosition;

    /**
     * Once true, the explanation may be shown and audio switches from the question to the
     * explanation. It is restored from the saved state.
     */
    private boolean isValidated = false;

    private SetAnswerList setAnswers;
    QuestionEventListener questionEventListener;
    private AudioDescriptionDelegate audioDescriptionDelegate;
    private MenuItem menuAudioDescription;

    // Set once the question media has been loaded
    private boolean mediaSuccess = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is only set when the host implements it, so every callback below checks it
        // for null first.
        if (context instanceof QuestionEventListener) {
            QuestionEventListener listener = (QuestionEventListener) context;
            questionEventListener = listener;
        }
    }

    @Override
    public void onDetach() {
        questionEventListener = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Arguments must be read before the delegate is built, because the delegate receives
        // whether quizFormat is EXAM.
        if (arguments != null) {
            extractArguments(arguments);
        }

        // The supplier lets the delegate read its state at call time: speaking is allowed only
        // while the media is loaded and the question is not yet validated.
        audioDescriptionDelegate = new AudioDescriptionDelegate(
                getContext().getApplicationContext(),
                ((CdrApplication) getActivity().getApplication()).getTtsEngine(),
                quizFormat != QuizFormat.EXAM,
                this,
                () -> mediaSuccess && !isValidated
        );

        // The delegate exists at this point, so its own saved state can be restored along with the
        // validated flag and the seconds left.
        if (savedInstanceState != null) {
            isValidated = savedInstanceState.getBoolean(STATE_IS_QUESTION_VALIDATED_STATE);
            expireInFuture = savedInstanceState.getLong(STATE_EXPIRE_TIME);
            audioDescriptionDelegate.restoreState(savedInstanceState);
        }

        setAnswers = new SetAnswerList(((CdrApplication) getActivity().getApplication()).getQuestionRepository());

        initQuestionDetailsPresenter();
    }

    @Override
    protected void extractArguments(Bundle arguments) {
        super.extractArguments(arguments);

        String categoryKey = KEY_CATEGORY_NAME;
        categoryName = arguments.getString(categoryKey);

        String quizFormatKey = KEY_QUIZ_FORMAT;
        // The format is passed as an enum ordinal (see newInstance) and mapped back through
        // values().
        quizFormat = QuizFormat.values()[arguments.getInt(quizFormatKey, -1)];

        String questionPositionKey = KEY_QUESTION_POSITION;
        this.questionPosition = arguments.getInt(questionPositionKey, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initToolbar(view);
        return view;
    }

    /**
     * Installs the fragment's toolbar as the activity's action bar, titled with the category name
     * and with an up arrow.
     */
    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(categoryName);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);

        container = view.findViewById(R.id.container);
        counterLayout = view.findViewById(com.cyvivik.garrino.codedelaroute.R.id.counter);
        counterTextView = view.findViewById(com.cyvivik.garrino.codedelaroute.R.id.counter_text);

        explanationView = view.findViewById(com.cyvivik.garrino.codedelaroute.R.id.explanation);
        explanationTitleView = view.findViewById(com.cyvivik.garrino.codedelaroute.R.id.explanation_title);
        explanationContentView = view.findViewById(com.cyvivik.garrino.codedelaroute.R.id.explanation_content);
        explanationImageView = view.findViewById(com.cyvivik.garrino.codedelaroute.R.id.explanation_image);
    }

    @Override
    protected void fillView() {
        super.fillView();

        // Every answer view shares one listener that toggles its selection.
        for (AnswerView answerView : answerViewList) {
            answerView.setOnClickListener(onAnswerClickListener);
        }
    }

    @Override
    public void renderDetail(QuestionDetailsModel questionDetailModel) {
        super.renderDetail(questionDetailModel);
        this.questionDetailModel = questionDetailModel;

        // Selection is read from the views themselves, so the listener learns whether any answer
        // is already selected when the question appears.
        boolean hasSelectedAnswer = checkSelectedSubQuestion();

        // Only exams show the counter, starting at the remaining seconds, for example 20 for a
        // fresh question or 7 after a restore at 7.
        if (quizFormat == QuizFormat.EXAM) {
            counterLayout.setVisibility(View.VISIBLE);
            counterTextView.setText(String.valueOf(expireInFuture));
        }

        if (questionEventListener != null) {
            questionEventListener.onQuestionDisplay(hasSelectedAnswer);
        }

        explanation = questionDetailModel.getExplanation();
        displayExplanation();

        // The options menu is requested only once the details are rendered, so the menu icons
        // reflect a loaded question.
        setHasOptionsMenu(true);

        audioDescriptionDelegate.speak(questionDetailModel, subQuestionDetailModelList);
    }

    /**
     * Fills and shows the explanation card only when the format is TEST, the explanation text is
     * non-empty and the question has been validated; otherwise it does nothing.
     */
    public void displayExplanation() {
        // show explanation only for the test format
        if (quizFormat != QuizFormat.TEST || TextUtils.isEmpty(explanation))
            return;

        // display explanation only if question is validated
        if (isValidated) {
            explanationView.setVisibility(View.VISIBLE);

            // The HTML parse mode argument exists only from API 24, so older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                explanationContentView.setText(Html.fromHtml(explanation, Html.FROM_HTML_MODE_LEGACY));
            } else {
                explanationContentView.setText(Html.fromHtml(explanation));
            }

            // The scroll is delayed by 100 ms so the newly visible card has been laid out and
            // getTop gives its real position.
            container.postDelayed(() -> container.smoothScrollTo((int) container.getX(), explanationView.getTop()), 100);

            String title;
            int imageResource;

            // A single wrong answer view makes the whole card use the wrong title, icon and color;
            // otherwise it uses the good ones.
            if (hasAnswerWrong()) {
                title = getString(com.cyvivik.garrino.codedelaroute.R.string.explanation_title_wrong);
                imageResource = com.cyvivik.garrino.codedelaroute.R.drawable.ic_select_wrong;
                explanationView.setCardBackgroundColor(ContextCompat.getColor(requireContext(), com.cyvivik.garrino.codedelaroute.R.color.answer_wrong));
            } else {
                title = getString(com.cyvivik.garrino.codedelaroute.R.string.explanation_title_good);
                imageResource = com.cyvivik.garrino.codedelaroute.R.drawable.ic_select_good;
                explanationView.setCardBackgroundColor(ContextCompat.getColor(requireContext(), com.cyvivik.garrino.codedelaroute.R.color.answer_good));
            }

            explanationTitleView.setText(title);

            if (getContext() != null) {
                Drawable drawable = AppCompatResources.getDrawable(getContext(), imageResource);
                explanationImageView.setImageDrawable(drawable);
            }

            // Explain question to user
            audioDescriptionDelegate.startExplanationTextToSpeech(explanation);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The report-issue action exists only in TEST, while the audio description toggle is
        // always added.
        if (quizFormat == QuizFormat.TEST) {
            inflater.inflate(com.cyvivik.garrino.codedelaroute.R.menu.menu_report_issue, menu);
        }
        inflater.inflate(com.cyvivik.garrino.codedelaroute.R.menu.menu_tts, menu);
        menuAudioDescription = menu.findItem(com.cyvivik.garrino.codedelaroute.R.id.action_audio_description);
        setAudioDescriptionIcon();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Picks the on or off icon from the stored preference. It needs a context, so it does nothing
     * once the fragment is detached.
     */
    private void setAudioDescriptionIcon() {
        if (getContext() != null) {
            Drawable drawable = SharedPrefUtilsKt.isQuestionAudioDescriptionEnabled(getContext()) ? VectorDrawableCompat.create(getResources(), com.cyvivik.garrino.codedelaroute.R.drawable.ic_action_tts_on, null) : VectorDrawableCompat.create(getResources(), com.cyvivik.garrino.codedelaroute.R.drawable.ic_action_tts_off, null);
            menuAudioDescription.setIcon(drawable);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case com.cyvivik.garrino.codedelaroute.R.id.action_report_issue:
                displayDialogReportIssue();
                return true;

            case com.cyvivik.garrino.codedelaroute.R.id.action_audio_description:
                onAudioDescriptionButtonClick();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Flips the stored preference, then refreshes the icon. When audio is now on and the media has
     * loaded, it speaks the explanation if the question is validated, or the question otherwise;
     * in every other case speech is disabled.
     */
    private void onAudioDescriptionButtonClick() {
        SharedPrefUtilsKt.setQuestionAudioDescriptionEnabled(getContext(), !SharedPrefUtilsKt.isQuestionAudioDescriptionEnabled(getContext()));

        setAudioDescriptionIcon();

        if (SharedPrefUtilsKt.isQuestionAudioDescriptionEnabled(getContext()) && mediaSuccess) {
            if (isValidated)
                audioDescriptionDelegate.startExplanationTextToSpeech(explanation);
            else
                audioDescriptionDelegate.speak(questionDetailModel, subQuestionDetailModelList);
        } else {
            audioDescriptionDelegate.disableTextToSpeech();
        }
    }

    private void displayDialogReportIssue() {
        ReportIssueDialogFragment.newInstanceQuiz(quizId, quizName, questionId, questionPosition)
                .show(getChildFragmentManager(), ReportIssueDialogFragment.TAG);
    }

    void startTimer() {
        // All three conditions must hold, which is why both onStart and onSpeechDone call this.
        // Whichever happens last actually starts the timer.
        if (getActivity() != null && quizFormat == QuizFormat.EXAM && mediaSuccess && audioDescriptionDelegate.isSpeechDone()) {
            getActivity().runOnUiThread(() -> {
                // Any earlier timer is cancelled first so two countdowns never tick the same
                // counter.
                clearCounter();

                // The timer counts from the saved seconds with 1 s ticks. For example, 20 s gives
                // 20000 ms, and a tick with 12400 ms left stores and shows 12, because the
                // division truncates.
                expireInCountDown = new CountDownTimer(expireInFuture * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        expireInFuture = millisUntilFinished / 1000;
                        counterTextView.setText(String.valueOf(expireInFuture));
                    }

                    @Override
                    public void onFinish() {
                        // When time runs out, the listener gets the same onSubQuestionValidated
                        // call that validateQuestion makes.
                        counterTextView.setText(String.valueOf(0));
                        if (questionEventListener != null) {
                            questionEventListener.onSubQuestionValidated();
                        }
                    }
                };

                expireInCountDown.start();
            });
        }
    }

    private void clearCounter() {
        if (expireInCountDown != null) {
            expireInCountDown.cancel();
            expireInCountDown = null;
        }
    }

    /**
     * Returns true if at least one answer view is selected; an empty view array gives false.
     */
    boolean checkSelectedSubQuestion() {
        boolean hasSelection = false;

        for (AnswerView answerView : answerViewList) {
            if (answerView.isSelected()) {
                hasSelection = true;
            }
        }

        return hasSelection;
    }

    /**
     * Speech is cleared and isValidated set first, so the delegate refuses further question
     * speech. With hasToUpdateView the listener is told and the answers are locked.
     * checkQuestionCorrectness must run before saveAnswers, because it builds the id list that
     * gets saved.
     */
    public void validateQuestion(boolean hasToUpdateView) {
        audioDescriptionDelegate.clearSpeech();
        isValidated = true;

        if (hasToUpdateView) {
            if (questionEventListener != null) {
                questionEventListener.onSubQuestionValidated();
            }

            for (AnswerView answerView : answerViewList) {
                answerView.setEnabled(false);
            }
        }

        checkQuestionCorrectness(hasToUpdateView);
        saveAnswers();
    }

    public void nextQuestion() {
        audioDescriptionDelegate.clearSpeech();
    }

    /**
     * Pairs answer model i with answer view i, so both must be in the same order and the view
     * array at least as long. A null answer list saves an empty id list.
     */
    void checkQuestionCorrectness(boolean hasToUpdateView) {
        answerIdSelectedList = new ArrayList<>();
        if (answerListSubQuestionOne != null) {
            for (int i = 0; i < answerListSubQuestionOne.size(); i++) {
                AnswerDetailsModel answerDetails = answerListSubQuestionOne.get(i);
                // Only when the view is to be updated do the views show their valid or invalid
                // state; selected ids are collected either way.
                if (hasToUpdateView) {
                    answerViewList[i].updateState(answerDetails.isValid());
                }

                if (answerViewList[i].isSelected()) {
                    answerIdSelectedList.add(answerDetails.getId());
                }
            }
        }
    }

    @Override
    protected boolean isAnswerSelected() {
        return false;
    }

    /**
     * Resets the selected ids and marks each unselected answer view with a debug display of
     * whether it is valid. Selected views are left unchanged.
     */
    void debugQuestion() {
        answerIdSelectedList = new ArrayList<>();

        for (int i = 0; i < answerListSubQuestionOne.size(); i++) {
            AnswerDetailsModel answerDetails = answerListSubQuestionOne.get(i);
            if (!answerViewList[i].isSelected()) {
                answerViewList[i].updateDebugState(answerDetails.isValid());
            }
        }
    }

    /**
     * Scans the views and stops at the first one reporting a wrong answer.
     */
    public boolean hasAnswerWrong() {
        boolean bool = false;
        for (int i = 0; !bool && i < answerViewList.length; i++) {
            AnswerView answerView = answerViewList[i];
            if (answerView.isAnswerWrong()) {
                bool = true;
            }
        }
        return bool;
    }

    private void saveAnswers() {
        // The use case runs on the io scheduler and its result is delivered on the main thread.
        setAnswers.buildUseCaseSingle(((CdrApplication) getActivity().getApplication()).getUserCdrId(), questionId, quizType, quizId, answerIdSelectedList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept so onStop can dispose it, which stops a late
                        // onSavedAnswers from reaching a stopped screen.
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (questionEventListener != null) {
                            questionEventListener.onSavedAnswers();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed save is only logged; the listener is not notified.
                        LogUtilsKt.log(TAG, e);
                    }
                });
    }

    private final View.OnClickListener onAnswerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tapping toggles the answer, then the listener learns whether any answer is now
            // selected.
            view.setSelected(!view.isSelected());

            if (questionEventListener != null) {
                boolean selectedSubQuestion = checkSelectedSubQuestion();
                questionEventListener.onClickSubQuestionAnswer(selectedSubQuestion);
            }
        }
    };

    @Override
    public void onSpeechDone() {
        startTimer();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes the exam countdown from expireInFuture after the fragment was stopped, if the
        // other start conditions still hold.
        startTimer();
    }

    @Override
    public void onStop() {
        // Cancels the pending save and the timer. expireInFuture keeps the seconds left for the
        // next onStart.
        if (disposable != null) {
            disposable.dispose();
        }

        if (expireInCountDown != null) {
            expireInCountDown.cancel();
            expireInCountDown = null;
        }

        audioDescriptionDelegate.stop();

        super.onStop();
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        // The loaded media unlocks speech and, through onSpeechDone, the timer.
        mediaSuccess = true;
        audioDescriptionDelegate.speak(questionDetailModel, subQuestionDetailModelList);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The delegate writes its keys first, and the bundle it returns is the one that receives
        // this fragment's keys.
        outState = audioDescriptionDelegate.saveState(outState);
        outState.putBoolean(STATE_IS_QUESTION_VALIDATED_STATE, isValidated);
        outState.putLong(STATE_EXPIRE_TIME, expireInFuture);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Cleared before the delegate is released, so the speech supplier reports false from here
        // on.
        mediaSuccess = false;
        audioDescriptionDelegate.release();
        super.onDestroy();
    }

    /**
     * Callbacks that the host activity implements to follow display, answer taps, validation and
     * completed saves.
     */
    public interface QuestionEventListener {
        void onQuestionDisplay(boolean hasSelectedAnswer);

        void onClickSubQuestionAnswer(boolean hasSelectedAnswer);

        void onSubQuestionValidated();

        void onSavedAnswers();
    }
}
