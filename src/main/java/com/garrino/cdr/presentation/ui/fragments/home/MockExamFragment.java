/*
 * Shows the mock exam screen and gates its start button behind a chain of asynchronous checks.
 * onStart loads the generated mock quiz for the current user and exam type, and only when that
 * load succeeds does the start button get a click listener, so quiz is set before any later step
 * reads it. A click checks premium status, then connectivity, then the quiz status. It then
 * launches ExamActivity fresh, offers continue or restart through an alert dialog, or shows a
 * premium or offline dialog. Every Rx subscription goes into one CompositeDisposable that is
 * cleared in onDestroy, and dialog answers come back through the listener methods this class
 * implements.
 */
package com.garrino.cdr.presentation.ui.fragments.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.data.engine.AnalyticsEngine;
import com.garrino.cdr.data.utils.CdrUtilsKt;
import com.garrino.cdr.data.utils.NetworkUtilsKt;
import com.garrino.cdr.domain.Status;
import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.domain.quiz.interactor.DeleteCurrentState;
import com.garrino.cdr.domain.quiz.interactor.GetDetails;
import com.garrino.cdr.domain.quiz.repository.QuizRepository;
import com.garrino.cdr.domain.user.interactor.IsPremium;
import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.ui.activities.ExamActivity;
import com.garrino.cdr.presentation.ui.fragments.base.CoachFragment;
import com.garrino.cdr.presentation.ui.fragments.base.OnPremiumClickListener;
import com.garrino.cdr.presentation.ui.fragments.base.OnProfileClickListener;
import com.garrino.cdr.presentation.ui.fragments.dialog.AlertDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.dialog.NoInternetDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.dialog.PremiumAccessDialogFragment;
import com.garrino.cdr.utils.LogUtilsKt;
import com.garrino.cdr.utils.RevealCircleAnimatorHelper;
import com.garrino.cdr.utils.SharedPrefUtilsKt;
import com.cyvivik.garrino.codedelaroute.R;

import io.intercom.android.sdk.Intercom;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class MockExamFragment extends CoachFragment implements TagProvider, AlertDialogFragment.AlertListener, PremiumAccessDialogFragment.PremiumAccessListener {

    private static final String TAG = "MockExamFragment";

    /**
     * Ids handed to the dialogs; onClickAlert matches DIALOG_START to tell which dialog answered.
     */
    private static final int DIALOG_START = 1;
    private static final int DIALOG_PREMIUM = 2;

    private OnPremiumClickListener onPremiumClickListener;
    private Button startQuizButton;

    /**
     * Set in the onSuccess of the load in onStart and null until then; everything that reads it
     * runs downstream of the click listener installed at that same point.
     */
    private Quiz       quiz;
    /**
     * Holds every subscription made here so onDestroy can cancel any request still running.
     */
    private final CompositeDisposable compositeDisposable    = new CompositeDisposable();

    /**
     * Puts the reveal animation values taken from animateSource into the arguments bundle before
     * the fragment is attached.
     */
    public static MockExamFragment newInstance(View animateSource){
        MockExamFragment fragment   = new MockExamFragment();
        Bundle           args       = new Bundle();
        RevealCircleAnimatorHelper.Companion.addValues(args, animateSource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fragments switched with hide and show share the activity window, so the colour is
        // applied on attach and again whenever this fragment is shown.
        updateColorStatusBar();

        // The host activity must implement OnPremiumClickListener; attaching to any other activity
        // fails at once rather than later, when the premium dialog is accepted.
        if (getActivity() instanceof OnPremiumClickListener) {
            onPremiumClickListener = (OnPremiumClickListener) getActivity();
        } else {
            throw new IllegalStateException("Activity containing this fragment must implements OnPremiumClickListener");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateColorStatusBar();
        }
    }

    private void updateColorStatusBar() {
        if (getActivity() != null) {
            Window window = getActivity().getWindow();
            // setStatusBarColor only takes effect when the window draws the system bar backgrounds
            // and the status bar is not translucent, hence the two flag changes first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbar_mock_test));
        }
    }

    @Override
    public void onDetach() {
        // Dropped on detach so the premium callback cannot reach an old activity;
        // onClickPremiumAccess checks it for null.
        onPremiumClickListener = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning to the fragment reloads the quiz and replaces both the
        // field and the click listener.
        final QuizRepository quizRepository = ((CdrApplication) getActivity().getApplication()).getQuizRepository();

        GetDetails getDetails = new GetDetails(quizRepository);

        // The mock exam id is derived from the exam type stored in shared preferences; the load
        // runs on the io scheduler and is delivered on the main thread, where the button may be
        // touched.
        getDetails.buildUseCaseSingle(((CdrApplication) getActivity().getApplication()).getUserCdrId(), Quiz.QuizType.GENERATED, CdrUtilsKt.getMockExamId(SharedPrefUtilsKt.getExamType(getContext())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Quiz>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Quiz quiz) {
                        MockExamFragment.this.quiz = quiz;

                        // Until a load succeeds the button has no listener here, so quiz cannot be
                        // read while it is still null.
                        startQuizButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                checkIsPremiumAccess();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the error is only logged and the button keeps whatever
                        // listener it had, or none.
                        LogUtilsKt.log(TAG, e);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPremiumAssisted();
    }

    @Override
    public void onPause() {
        super.onPause();
        hiddenCoach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Required for onCreateOptionsMenu to be called, which adds the profile action.
        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.fragment_mock_exam, container, false);

        final RevealCircleAnimatorHelper animatorHelper = RevealCircleAnimatorHelper.Companion.create(this);
        animatorHelper.start(rootView, null, null);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar(view);
        startQuizButton = view.findViewById(R.id.start_exam_button);
    }

    @Override
    public void newNavigation(Navigation navigation) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_profile:
                ((OnProfileClickListener) getActivity()).onProfileClicked();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Makes the layout's toolbar the activity's action bar each time the view is created, then
     * sets the title.
     */
    private void initToolbar(View rootView) {
        if (getActivity() != null) {
            final Toolbar toolbar = rootView.findViewById(com.garrino.data.R.id.toolbar);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getString(R.string.nav_mock_exam_title));
            }
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    private void checkIsPremiumAccess() {
        IsPremium isPremium = new IsPremium(((CdrApplication) getActivity().getApplication()).getUserRepository());

        Single<Boolean> single = isPremium.buildUseCaseSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        single.subscribe(new SingleObserver<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Boolean isSubscribed) {
                // Premium users go on to the connectivity and status checks; everyone else gets
                // the premium dialog. An error is only logged, so the click then has no visible
                // effect.
                if (isSubscribed) {
                    checkOnline();
                } else {
                    createDialogPremium();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtilsKt.log(TAG, e);
            }
        });
    }

    private void checkOnline() {
        // Being offline blocks both starting and continuing; the offline dialog is shown instead.
        if (NetworkUtilsKt.isOnline(getContext())) {
            // A quiz already in PROGRESS asks whether to continue or restart; any other status
            // starts it straight away.
            if (quiz.getStatus() == Status.PROGRESS) {
                createDialogQuizStarted();
            } else {
                startQuiz();
            }
        } else {
            createDialogQuizOffLine();
        }
    }

    private void createDialogQuizOffLine() {
        NoInternetDialogFragment.newInstance(R.string.examen_started_offline_title, R.string.examen_started_offline)
                .show(getChildFragmentManager(), NoInternetDialogFragment.TAG);
    }

    private void createDialogQuizStarted() {
        AlertDialogFragment
                .newInstance(DIALOG_START, getString(R.string.exam_started), getString(R.string.continue_quiz), getString(R.string.restart_quiz))
                .show(getChildFragmentManager(), AlertDialogFragment.TAG);
    }

    private void startQuiz() {
        // Deletes this quiz's current state for the user first. ExamActivity is launched only if
        // that delete succeeds, and it gets no current question id, unlike continueQuiz.
        DeleteCurrentState deleteCurrentState = new DeleteCurrentState(((CdrApplication) getActivity().getApplication()).getQuizRepository());

        Single<Boolean> single = deleteCurrentState.buildUseCaseSingle(((CdrApplication) getActivity().getApplication()).getUserCdrId(), quiz.getType(), quiz.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        single.subscribe(new SingleObserver<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                Bundle bundle = ExamActivity.buildBundle(quiz.getType(), quiz.getId(), quiz.getName());
                Intent intent = new Intent(getContext(), ExamActivity.class);
                intent.putExtras(bundle);
                // Started from the activity, so the result goes to the activity's
                // onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent, 11);
            }

            @Override
            public void onError(Throwable e) {
                LogUtilsKt.log(TAG, e);
            }
        });
    }

    private void continueQuiz() {
        // Passes the quiz's current question id and skips the delete, so the exam can resume from
        // that question.
        Bundle bundle = ExamActivity.buildBundle(quiz.getType(), quiz.getId(), quiz.getCurrentQuestionId(), quiz.getName());
        Intent intent = new Intent(getContext(), ExamActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, 11);
    }

    private void createDialogPremium() {
        PremiumAccessDialogFragment
                .newInstance(DIALOG_PREMIUM, getString(R.string.dialog_premium_access_title), getString(R.string.dialog_premium_access_exam))
                .show(getChildFragmentManager(), PremiumAccessDialogFragment.TAG);
    }

    /**
     * The parameter shadows the class TAG, so the given tag is the one looked up; nothing happens
     * if that dialog is already gone or the tag names a non-dialog fragment.
     */
    private void dismissDialog(String TAG) {
        Fragment dialog = getChildFragmentManager().findFragmentByTag(TAG);
        if (dialog != null && dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismiss();
        }
    }

    @Override
    protected void coachVisible(boolean visible) {
        if (visible) {
            showCoach();
            // While the coach is visible, Intercom gets bottom padding equal to the bottom
            // navigation bar height.
            Intercom.client().setBottomPadding(getResources().getDimensionPixelSize(R.dimen.bottom_nav_bar_height));
        } else {
            hiddenCoach();
        }
    }

    @Override
    public void onDestroy() {
        // clear() disposes every pending request, so no callback touches the views or the activity
        // after destroy.
        compositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    public void onClickAlert(int id, int button) {
        switch (id) {
            case DIALOG_START:
                // The alert is dismissed before acting on the choice.
                dismissDialog(AlertDialogFragment.TAG);
                // 1: continue the started exam, 2: restart it
                if (button == 1) {
                    continueQuiz();
                } else if (button == 2) {
                    startQuiz();
                } else {
                    dismissDialog(AlertDialogFragment.TAG);
                }
                break;
        }
    }

    @Override
    public void onClickPremiumAccess(int id) {
        // Logs the accept event, closes the dialog and hands off to the activity's premium flow if
        // the fragment is still attached.
        if (getContext() != null) {
            AnalyticsEngine.Companion.getInstance(getContext())
                    .logEvent("modale_exam_blanc_premium_oui");
        }

        dismissDialog(PremiumAccessDialogFragment.TAG);
        if (onPremiumClickListener != null) onPremiumClickListener.onPremiumClicked();
    }

    @Override
    public void onClickLaterPremiumAccess(int id) {
        // Declining only logs its event and closes the dialog; the exam is not started.
        if (getContext() != null) {
            AnalyticsEngine.Companion.getInstance(getContext())
                    .logEvent("modale_exam_blanc_premium_non");
        }

        dismissDialog(PremiumAccessDialogFragment.TAG);
    }
}
