/*
 * Base screen for a single lesson. It reads the lesson id, deep-link flag and category id from the
 * arguments, inflates the subclass layout, and gates display behind a premium check and an
 * optional interstitial ad. Subclasses load the lesson, fill title, status and isPremium, then
 * call onLessonLoad. That method asks IsPremium on an io thread and continues on the main thread
 * to lessonLoaded, which either loads an ad (whose close callback leads to lessonVisible) or goes
 * straight to lessonVisible. lessonVisible sets the action bar title, marks progress and may show
 * the rating dialog, while time between onResume and onPause is recorded as a TimeActivity unless
 * an ad is showing.
 */
package com.garrino.cdr.presentation.ui.fragments.lesson;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.data.engine.AnalyticsEngine;
import com.garrino.cdr.domain.Status;
import com.garrino.cdr.domain.lesson.interactor.SetStatus;
import com.garrino.cdr.domain.rating.RatingCheck;
import com.garrino.cdr.domain.rating.interactor.ShouldDisplayRatingDialog;
import com.garrino.cdr.domain.time.model.ActivityType;
import com.garrino.cdr.domain.time.model.TimeActivity;
import com.garrino.cdr.domain.user.interactor.IsPremium;
import com.garrino.cdr.engine.AdEngine;
import com.garrino.cdr.engine.OnAdListener;
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment;
import com.garrino.cdr.presentation.ui.fragments.base.OnPremiumClickListener;
import com.garrino.cdr.presentation.ui.fragments.dialog.RatingDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.dialog.ReportIssueDialogFragment;
import com.garrino.cdr.presentation.utils.FragmentExtKt;
import com.garrino.cdr.presentation.utils.PutSingleObserver;
import com.garrino.cdr.presentation.view.LoadDataView;
import com.garrino.cdr.utils.LogUtilsKt;
import com.google.android.material.snackbar.Snackbar;
import com.cyvivik.garrino.codedelaroute.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class LessonDetailsFragment extends BaseFragment implements LoadDataView, OnPremiumClickListener, OnAdListener {

    protected static final String KEY_LESSON_ID = "LESSON_ID";
    protected static final String KEY_DEEP_LINKING = "DEEP_LINKING";
    protected static final String KEY_CATEGORY_ID = "CATEGORY_ID";
    static final String TAG = "LessonDetailsFragment";
    /**
     * -1 means no lesson id was passed; lessonLoaded and the page-end listeners in subclasses skip
     * ads and status updates while it stays -1.
     */
    int lessonId = -1;
    String title;
    /**
     * Status of the loaded lesson; once it is END, setStatus sends no further updates, so a
     * finished lesson is not moved back to PROGRESS.
     */
    Status status;
    /**
     * Whether the lesson itself is premium, set by subclasses and compared with the user's own
     * premium flag in onLessonLoad.
     */
    boolean isPremium;
    protected String lessonName = "";
    private boolean isDeepLinking = false;
    private int categoryId;
    private ProgressBar loadingView;
    private View contentPremium;

    //Ad management
    private AdEngine adEngine;
    /**
     * True whenever no ad is on screen; onPause records reading time only while it is true, so
     * time spent on the ad is left out.
     */
    private boolean isAdClosed = true;
    /**
     * Start of the current reading span in milliseconds, reset on each resume and when an ad
     * closes.
     */
    private long startTimestamp = 0;
    private Button becamePremium;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null){
            lessonId = bundle.getInt(KEY_LESSON_ID, -1);
            isDeepLinking = bundle.getBoolean(KEY_DEEP_LINKING, false);
            // Read without a default, so a missing category id gives 0.
            categoryId = getArguments().getInt(KEY_CATEGORY_ID);
        }

        setHasOptionsMenu(true);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(getLayoutId(), container, false);

        // Ads are set up only on first creation and never for deep links; after a recreation
        // adEngine stays null and lessonLoaded goes straight to lessonVisible.
        if(getActivity() != null && savedInstanceState == null && !isDeepLinking){
            adEngine = new AdEngine(getActivity(), this, this);
        }
        // bindView must run before fillView, which uses the loading view and premium button that
        // bindView looks up.
        bindView(fragmentView);

        fillView();
        return fragmentView;
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater){
        menuInflater.inflate(R.menu.menu_report_issue, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();

        if(id == R.id.action_report_issue){
            displayDialogReportIssue();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private  void displayDialogReportIssue(){
        ReportIssueDialogFragment.newInstanceLesson(lessonId, lessonName).show(getChildFragmentManager(), ReportIssueDialogFragment.TAG);
    }

    @CallSuper @Override public void onResume(){
        super.onResume();
        startTimestamp = System.currentTimeMillis();
    }

    @Override public void onPause(){
        super.onPause();
        // Example: resumed at 1000 ms and paused at 61000 ms records a lesson span from 1000 to
        // 61000 for this lesson and category, handed to the application object.
        if(isAdClosed && getActivity() != null){
            TimeActivity timeActivity = new TimeActivity(lessonId, categoryId, ActivityType.LESSON, startTimestamp, System.currentTimeMillis());
            FragmentExtKt.getApp(this).addTimeActivity(timeActivity);
        }
    }
    @Override public void onDestroyView(){
        super.onDestroyView();
        // The ad engine was created in onCreateView, so it is released together with the view.
        if(adEngine != null) adEngine.onDestroy();
    }

    @CallSuper @Override public void onDestroy(){
        // Disposing the pending IsPremium subscription stops its callbacks from reaching views
        // after the fragment is gone.
        compositeDisposable.clear();
        super.onDestroy();
    }

    /**
     * Subclasses extend this to find their own views; the base part expects the layout to contain
     * the loading, content_premium and became_premium views.
     */
    void bindView(View view){
        loadingView = view.findViewById(R.id.loading);

        contentPremium = view.findViewById(R.id.content_premium);

        becamePremium = view.findViewById(R.id.became_premium);
    }

    private void fillView(){
        if(getContext() != null)
            loadingView.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        becamePremium.setOnClickListener(v -> onPremiumClicked());
    }

    /**
     * Uses the title a subclass stored in renderDetail; does nothing when the activity or its
     * action bar is absent.
     */
    private void updateTitle(){
        AppCompatActivity activityCompat = (AppCompatActivity) getActivity();
        if(activityCompat != null){
            ActionBar actionBar = activityCompat.getSupportActionBar();
            if(actionBar  != null)
                actionBar.setTitle(title);
        }
    }
    /**
     * Called by subclasses after they have filled the lesson fields; the user premium lookup runs
     * on an io thread and reports on the main thread.
     */
    @CallSuper void onLessonLoad(){
        new IsPremium(FragmentExtKt.getApp(this).getUserRepository()).buildUseCaseSingle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Boolean isPremium) {
                        // The field is the lesson's premium flag and the parameter the user's, so
                        // the premium overlay appears only for a premium lesson opened by a
                        // non-premium user; lessonLoaded runs either way.
                        if(LessonDetailsFragment.this.isPremium && !isPremium)
                            contentPremium.setVisibility(View.VISIBLE);

                        lessonLoaded();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the error is only logged, so lessonLoaded is not called and
                        // no ad, title or status update follows.
                        LogUtilsKt.log(TAG, e);
                    }
                });
    }

    @CallSuper void lessonLoaded(){
        // Proceeds only when a lesson id exists and the fragment is resumed and visible; otherwise
        // the chain stops here.
        if(lessonId != -1 && isResumed() && isVisible()){
            if(adEngine != null){
                // Marks the ad as showing before loading it; onCloseAd resets the flag and then
                // calls lessonVisible.
                isAdClosed = false;
                adEngine.loadAd(true);
            } else {
                lessonVisible();
            }
        }
    }
    @CallSuper void lessonVisible(){
        updateTitle();
        // Progress is recorded only when the premium overlay is hidden, so a lesson shown behind
        // it is not marked as started.
        if (contentPremium.getVisibility() == View.GONE)
            setStatus(Status.PROGRESS);

        // The rating dialog appears only when the rating repository allows it for a lesson check
        // and the fragment can currently run a transition.
        if(getActivity() != null
                && new ShouldDisplayRatingDialog(((CdrApplication) requireActivity().getApplication()).getRatingRepository()).buildUseCase(RatingCheck.LESSON)
                && getCanTransitionFragment()){
            RatingDialogFragment.newInstance(false).show(getChildFragmentManager(), RatingDialogFragment.TAG);
        }
    }
    @CallSuper void setStatus(Status status){
        // The guard checks the lesson's stored status, not the argument; the update runs on an io
        // thread and its result goes to PutSingleObserver.
        if(this.status != Status.END && getActivity() != null){
            new SetStatus(((CdrApplication) getActivity().getApplication()).getLessonRepository())
                    .buildUseCaseSingle(((CdrApplication) getActivity().getApplication()).getUserCdrId(), lessonId, status)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PutSingleObserver());
        }
    }
    @Override public void showError(String message){
        Snackbar.make(requireActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    public void showErrorInternet() {
        Snackbar.make(requireActivity().findViewById(android.R.id.content), getString(R.string.no_network_connection), Snackbar.LENGTH_LONG)
                .show();
    }

    @Override public void showLoading(){
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override public void hideLoading(){
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Logs an analytics event, then finishes the host activity with result code 12.
     */
    @CallSuper @Override public void onPremiumClicked() {
        if(getContext() != null)
            AnalyticsEngine.Companion.getInstance(getContext()).logEvent("modale_cours_premium_oui");
        if(getActivity() != null){
            getActivity().setResult(12);
            getActivity().finish();
        }
    }

    /**
     * Layout inflated in onCreateView; it must contain every view that bindView looks up.
     */
    protected abstract int getLayoutId();
    /**
     * Restarts the reading span at the moment the ad closes so ad time is not counted, then
     * continues to lessonVisible as if no ad had been shown.
     */
    @CallSuper @Override public void onCloseAd() {
        isAdClosed = true;
        startTimestamp = System.currentTimeMillis();
        lessonVisible();
    }
}
