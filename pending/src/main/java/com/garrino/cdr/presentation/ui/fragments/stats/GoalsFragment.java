/*
 * Shows how far the user has got toward the quiz goal stored in shared preferences. On each start,
 * loadData either shows the empty view for Goals.NONE or starts NbQuizzesEndPresenter with a
 * window start time, and the presenter's renderNbQuizzesEnd callback animates the progress bar and
 * the percent text. The edit button opens ModifyGoalActivity when IsConnected reports a
 * connection, and otherwise shows ConnectedAccessDialogFragment. That dialog's sign-in and sign-up
 * callbacks run Connect behind a wait dialog and open the editor on success. An OK result from the
 * editor reloads the goal.
 */
package com.garrino.cdr.presentation.ui.fragments.stats;

import android.accounts.OperationCanceledException;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.domain.user.User;
import com.garrino.cdr.domain.user.interactors.Connect;
import com.garrino.cdr.domain.user.interactors.GetNbQuizzesEnd;
import com.garrino.cdr.domain.user.interactors.IsConnected;
import com.garrino.cdr.presentation.model.core.Goals;
import com.garrino.cdr.presentation.presenter.NbQuizzesEndPresenter;
import com.garrino.cdr.presentation.ui.activities.ModifyGoalActivity;
import com.garrino.cdr.presentation.ui.fragments.dialog.ConnectedAccessDialogFragment;
import com.garrino.cdr.presentation.view.NbQuizzesEndView;
import com.garrino.cdr.utils.LogUtils;
import com.garrino.cdr.utils.SharedPrefUtils;
import com.garrino.oss.authentication.androidAccount.ui.AuthenticationType;
import com.cyvivik.garrino.codedelaroute.R;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;

/**
 * Fragment to display goals.
 */
public class GoalsFragment extends Fragment implements NbQuizzesEndView, ConnectedAccessDialogFragment.ConnectedAccessListener {

    private final static String TAG = "GoalsFragment";

    /**
     * Request code that onActivityResult matches to recognise the goal editor's result.
     */
    private static final int REQUEST_PICK_GOAL = 765;
    /**
     * Shared by the bar and text animators so that both finish together.
     */
    private static final int ANIMATION_GOAL_DURATION = 700;

    /**
     * Only the text animator is kept, so that onDestroyView can cancel it.
     */
    private ValueAnimator valueAnimator;
    private ProgressBar goalProgress;
    private TextView goalPercentText;

    /**
     * Set in loadData just before the presenter starts, and used by setGoalProgress as the
     * divisor.
     */
    private int nbQuizzesToDo;

    private NbQuizzesEndPresenter nbQuizzesEndPresenter;

    private View progressView;
    private View emptyView;

    private ProgressDialog waitDialog;

    private Disposable disposableConnect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is built once per fragment instance, and loadData re-initializes it on
        // each load.
        final GetNbQuizzesEnd nbQuizzesEnd = new GetNbQuizzesEnd(CdrApplication.getUserRepository());
        nbQuizzesEndPresenter = new NbQuizzesEndPresenter(nbQuizzesEnd);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goals, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.view_empty);
        progressView = view.findViewById(R.id.view_progress);
        goalProgress = view.findViewById(R.id.goal_progress);
        goalPercentText = view.findViewById(R.id.goal_text_progress);
        Button modifyButton = view.findViewById(R.id.button_edit_goals);
        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayModifyGoalActivity();
            }
        });
    }

    private void displayModifyGoalActivity() {
        // The connection check is synchronous here: buildUseCaseSingle returns a boolean, not a
        // stream.
        IsConnected isConnected = new IsConnected(CdrApplication.getUserRepository());
        if (isConnected.buildUseCaseSingle()) {
            startActivityModifyGoal();
        } else {
            showLoginDialog();
        }

    }

    private void startActivityModifyGoal() {
        // Passes true, whereas the notification path in DeepLinkHelper passes false for the same
        // bundle.
        Bundle bundleModifyGoal = ModifyGoalActivity.buildBundle(true);
        Intent intentModifyGoal = new Intent(getActivity(), ModifyGoalActivity.class);
        intentModifyGoal.putExtras(bundleModifyGoal);
        startActivityForResult(intentModifyGoal, REQUEST_PICK_GOAL);
    }

    private void showLoginDialog() {
        // Shown in the child fragment manager under ConnectedAccessDialogFragment.TAG, which is
        // the tag dismissDialog looks it up by.
        ConnectedAccessDialogFragment dialog = ConnectedAccessDialogFragment.newInstance(getString(R.string.dialog_connected_access_goal));
        dialog.show(getChildFragmentManager(), ConnectedAccessDialogFragment.TAG);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading on every start picks up a goal changed while this screen was hidden.
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result from the editor reloads; a cancelled or unknown result leaves the
        // display as it is.
        if (requestCode == REQUEST_PICK_GOAL && resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }

    private void loadData() {
        // The stored preference is an index into Goals.values(), so it depends on the enum's
        // declaration order.
        Goals currentGoal = Goals.values()[SharedPrefUtils.getGoal(getContext())];
        long goalCreatedAt = SharedPrefUtils.getGoalCreatedAt(getContext());

        if(currentGoal == Goals.NONE) {
            emptyView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            nbQuizzesToDo = currentGoal.getValue();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(goalCreatedAt);
            // The window starts one week before the goal was created and is passed in seconds. For
            // example, a creation time of 1,000,000,000 ms minus 604,800,000 ms gives 395,200,000
            // ms, which is 395,200 s.
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
            nbQuizzesEndPresenter.initialize(this, calendar.getTimeInMillis()/1000);
        }
    }

    @Override
    public void showLoading() { }

    @Override
    public void hideLoading() { }

    private void dismissDialog() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(ConnectedAccessDialogFragment.TAG);
        // The instanceof test also fails on null, so nothing happens when the dialog is not
        // showing.
        if (fragment != null && fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismiss();
        }
    }

    private void sign(AuthenticationType authenticationType) {
        // createWaitDialog can skip creation when there is no context, which is why every later
        // dismissal checks waitDialog for null.
        createWaitDialog();
        final Connect connect = new Connect(CdrApplication.getUserRepository());
        // Results are delivered on the main thread, so dismissing the dialog and starting the
        // activity happen on the UI thread.
        connect.buildUseCaseSingle(authenticationType).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<User>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // The subscription is kept so onDestroy can dispose it.
                disposableConnect = d;
            }
            @Override
            public void onSuccess(@NonNull User user) {
                if(waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                // After a successful sign-in the editor opens directly, without checking
                // IsConnected again.
                startActivityModifyGoal();
            }
            @Override
            public void onError(@NonNull Throwable e) {
                LogUtils.log(TAG, e);
                handleErrorSignIn(e);
            }
        });
    }

    private void handleErrorSignIn(@NonNull Throwable e) {
        // The Snackbar appears only when the error has a cause other than
        // OperationCanceledException. An error with no cause, or a cancelled account operation,
        // shows nothing, but the wait dialog is still dismissed below.
        if(e.getCause() != null
                && !(e.getCause() instanceof OperationCanceledException)) {
            if (getActivity() != null) {
                Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.unavailable_connection), Snackbar.LENGTH_LONG).show();
            }
        }
        if(waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    @Override
    public void renderNbQuizzesEnd(int nbQuizzessEnd) {
        setGoalProgress(nbQuizzessEnd);
    }

    private void setGoalProgress(float nbQuizzesEnd) {
        // nbQuizzesEnd is a float, so the division keeps its fraction before the int cast
        // truncates it. For example, 2 of 3 gives 66.67 and then 66, and 3 of 5 gives 60.
        // Finishing more quizzes than the goal gives a value above 100.
        int percent = (int)((nbQuizzesEnd/nbQuizzesToDo)*100);

        // Set progress of goals.
        ObjectAnimator progressAnim = ObjectAnimator.ofInt(goalProgress, "progress", percent);
        progressAnim.setDuration(ANIMATION_GOAL_DURATION);
        progressAnim.setInterpolator(new DecelerateInterpolator());

        animateTextView(percent);
        progressAnim.start();
    }

    private void animateTextView(int to) {
        valueAnimator = ValueAnimator.ofInt(0, to);
        valueAnimator.setDuration(ANIMATION_GOAL_DURATION);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animProgress = (int) animation.getAnimatedValue();
                // Each animation frame formats the current integer with the R.string.percent
                // template.
                goalPercentText.setText(String.format(getString(R.string.percent), animProgress));
            }});
        valueAnimator.start();
    }

    @Override
    public void showError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops the update listener from writing into goalPercentText after the view is
        // gone.
        if(valueAnimator != null) {
            valueAnimator.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        // Paired with the initialize call that onStart triggers through loadData.
        nbQuizzesEndPresenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        nbQuizzesEndPresenter.onDestroy();
        // Disposed here, not at stop: sign-in may open another screen, which stops this one, and
        // its result must still close the wait dialog and open the goal editor.
        if (disposableConnect != null) {
            disposableConnect.dispose();
        }
        disposableConnect = null;
        super.onDestroy();
    }

    private void createWaitDialog() {
        if(getContext() != null) {
            waitDialog = new ProgressDialog(getContext());
            waitDialog.setMessage(getString(R.string.authentication_login_dialog));
            // Not cancelable, so the user cannot close it while Connect is still running; only the
            // success and error callbacks close it.
            waitDialog.setCancelable(false);
            waitDialog.show();
        }
    }

    @Override
    public void connectedAccessSignUp() {
        // The access dialog is closed before sign-in starts, so only the wait dialog stays on
        // screen.
        dismissDialog();
        sign(AuthenticationType.REGISTER);
    }

    @Override
    public void connectedAccessSignIn() {
        dismissDialog();
        sign(AuthenticationType.CONNECT);
    }
}
