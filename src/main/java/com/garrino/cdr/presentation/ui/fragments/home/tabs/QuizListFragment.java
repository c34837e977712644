/*
 * Shows the quizzes of one category in a staggered grid and decides what happens when one is
 * opened or downloaded. QuizListPresenter loads the list on every start and calls back
 * renderQuizList, renderQuiz and downloadQuiz. Opening a quiz stores it in quizItemModel and runs
 * a chain of checks: connected or few quizzes played, then premium, then online or downloaded,
 * then progress status. The chain ends in a dialog or in launching TestActivity. Dialog answers
 * return through listener callbacks keyed by the int targets, and sign-in results through
 * authRequest. Each step reads quizItemModel and isUserPremium.
 */
package com.garrino.cdr.presentation.ui.fragments.home.tabs;

import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garrino.api.auth.model.KeycloakToken;
import com.garrino.api.digiAuth.AuthType;
import com.garrino.api.digiAuth.DigiAuthActivity;
import com.garrino.asset.manager.AssetManager;
import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.data.engine.AnalyticsEngine;
import com.garrino.cdr.data.mapper.RoleMapper;
import com.garrino.cdr.data.utils.NetworkUtilsKt;
import com.garrino.cdr.domain.category.interactor.GetQuizList;
import com.garrino.cdr.domain.quiz.QuizDownloadInfo;
import com.garrino.cdr.domain.quiz.interactor.GetDownloadInfo;
import com.garrino.cdr.domain.quiz.interactor.StartMediaDownload;
import com.garrino.cdr.domain.user.AuthenticationType;
import com.garrino.cdr.domain.user.interactor.GetNbQuizzesStartedAndEnd;
import com.garrino.cdr.domain.user.interactor.IsConnected;
import com.garrino.cdr.domain.user.interactor.IsPremium;
import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.model.core.TransitionAnimator;
import com.garrino.cdr.presentation.model.learning.QuizItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.QuizItemModelMapper;
import com.garrino.cdr.presentation.presenter.QuizListPresenter;
import com.garrino.cdr.presentation.ui.activities.TestActivity;
import com.garrino.cdr.presentation.ui.adapters.QuizAdapter;
import com.garrino.cdr.presentation.ui.fragments.base.CoachFragment;
import com.garrino.cdr.presentation.ui.fragments.base.OnPremiumClickListener;
import com.garrino.cdr.presentation.ui.fragments.dialog.AlertDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.dialog.ConnectedAccessDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.dialog.NoInternetDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.dialog.PremiumAccessDialogFragment;
import com.garrino.cdr.presentation.ui.view.VerticalSpacingDecoration;
import com.garrino.cdr.presentation.utils.FragmentExtKt;
import com.garrino.cdr.presentation.view.QuizListView;
import com.garrino.cdr.utils.LogUtilsKt;
import com.google.android.material.snackbar.Snackbar;
import com.cyvivik.garrino.codedelaroute.R;

import io.intercom.android.sdk.Intercom;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collection;

import kotlin.Unit;

/**
 * Serves as the presenter's view and as the listener for the connected-access, alert and premium
 * dialogs it shows in its child fragment manager, so every dialog answer comes back to one of the
 * callbacks below.
 */
public class QuizListFragment extends CoachFragment implements QuizListView, ConnectedAccessDialogFragment.ConnectedAccessListener, AlertDialogFragment.AlertListener, PremiumAccessDialogFragment.PremiumAccessListener, TransitionAnimator {

    public static final String TAG = QuizListFragment.class.getSimpleName();

    // Arguments
    private static final String KEY_NAVIGATION = "NAVIGATION";
    /**
     * Argument key for the toolbar title; when absent, onCreate falls back to the app name.
     */
    private static final String KEY_CATEGORY_NAME = "CATEGORY_NAME";
    private static final String KEY_CATEGORY_ID = "CATEGORY_ID";
    /**
     * Saved-state keys for the first fully visible grid position and the quiz last chosen, so a
     * recreated fragment can restore both.
     */
    private static final String STATE_CURRENT_POSITION = "CURRENT_POSITION";
    private static final String STATE_QUIZ_CLICK = "QUIZ_CLICK";

    // Target Dialogs
    private static final int DIALOG_START = 1;
    /**
     * Both premium targets answer through onClickPremiumAccess and onClickLaterPremiumAccess; only
     * DIALOG_PREMIUM_ACCESS_QUIZ logs an analytics event there.
     */
    private static final int DIALOG_PREMIUM_ACCESS_QUIZ = 2;
    private static final int DIALOG_PREMIUM_DOWNLOAD = 3;
    /**
     * Chooses which result handler onClickAlert runs for the finished-quiz dialog: two options
     * when the user has answers, one otherwise.
     */
    private static final int DIALOG_FINISHED_TWO_OPTIONS = 5;
    private static final int DIALOG_FINISHED_ONE_OPTION = 6;

    /**
     * Built in onCreate; onStop, onDestroyView and loadQuizzes call it without a null check, so it
     * must exist before any of them runs.
     */
    @Nullable private QuizListPresenter quizPresenter;
    @Nullable private RecyclerView quizRecycler;
    /**
     * Created in fillView with each new view; renderQuizList, showLoading and onUserAuthenticated
     * use it directly.
     */
    @Nullable private QuizAdapter quizAdapter;
    @Nullable private ProgressBar loadingView;
    /**
     * Read from the arguments; renderQuizList replaces it with a copy that drops the id once that
     * id has been handled.
     */
    @Nullable private Navigation navigation;
    @Nullable private OnPremiumClickListener onPremiumClickListener;
    @Nullable private String categoryName;
    /**
     * Dismissed by onUserAuthenticated only when it exists and is showing.
     */
    @Nullable private ProgressDialog waitDialog;

    /**
     * The quiz the user last chose. Every access check, dialog and launch method reads it, and it
     * is saved so a dialog answer after recreation still knows which quiz it concerns.
     */
    private QuizItemModel quizItemModel;
    /**
     * -1 means no position to restore. It is set from saved state and applied once, on the next
     * list render.
     */
    private int scrollPosition = -1;
    /**
     * Set by renderQuizList from the presenter and by onUserAuthenticated from the token roles; it
     * decides the premium checks and the download path.
     */
    private boolean isUserPremium = false;
    /**
     * Holds the subscriptions of every Single started here, so onDestroyView can drop pending
     * results before they touch views that no longer exist.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Toggled through the TransitionAnimator methods and read in onCreateAnimation.
     */
    private boolean disableTransitionAnimations = false;

    /**
     * Registered in a field initializer, so registration happens before the fragment starts, as
     * the Activity Result API requires. The launched type chooses sign-in or registration, and the
     * token comes back in the lambda.
     */
    private ActivityResultLauncher<AuthenticationType> authRequest = registerForActivityResult(new ActivityResultContract<AuthenticationType, KeycloakToken>() {
        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, AuthenticationType authenticationType) {
            AuthType authType;
            // CONNECT maps to SIGN_IN, and every other type maps to REGISTER.
            if (authenticationType == AuthenticationType.CONNECT) {
                authType = AuthType.SIGN_IN;
            } else {
                authType = AuthType.REGISTER;
            }
            return DigiAuthActivity.Companion.buildIntent(
                    context,
                    authType,
                    false);
        }

        @Override
        public KeycloakToken parseResult(int resultCode, @Nullable Intent intent) {
            // Null when the activity is cancelled or returns no intent; the callback then does
            // nothing.
            KeycloakToken token = null;
            if (resultCode == Activity.RESULT_OK && intent != null) {
                token = (KeycloakToken) (intent.getSerializableExtra("RESULT_TOKEN"));
            }
            return token;
        }
    }, token -> {
        // The application records the token first, then this fragment updates its premium state
        // and resumes the pending quiz check.
        if (token != null) {
            FragmentExtKt.getApp(this).onUserAuthenticated(token);
            onUserAuthenticated(token);
        }
    });

    /**
     * Stores only the navigation and title; the category id used for loading comes from
     * navigation.getCategoryId().
     */
    @NonNull
    public static QuizListFragment newInstance(@NonNull Navigation navigation, @Nullable String categoryName) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_NAVIGATION, navigation);
        bundle.putString(KEY_CATEGORY_NAME, categoryName);

        QuizListFragment fragment = new QuizListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Caches the activity as the premium listener only when it implements the interface; otherwise
     * premium dialog acceptance does nothing beyond logging.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof OnPremiumClickListener) {
            this.onPremiumClickListener = (OnPremiumClickListener) getActivity();
        }
    }

    @Override
    public void onDetach() {
        onPremiumClickListener = null;
        super.onDetach();
    }

    /**
     * Reads the arguments, builds the presenter from application repositories and restores the
     * saved scroll position and chosen quiz. The presenter must exist before onStart loads the
     * list.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            categoryName = arguments.getString(KEY_CATEGORY_NAME, getString(R.string.app_name));

            navigation = arguments.getParcelable(KEY_NAVIGATION);
            // Overwrites the stored argument with a copy that has only the tab, section and
            // category. A fragment recreated from its arguments therefore does not reopen the quiz
            // whose id renderQuizList acts on.
            if (navigation != null) {
                arguments.putParcelable(KEY_NAVIGATION, new Navigation.NavigationBuilder()
                        .setTabId(navigation.getTabId())
                        .setSection(navigation.getSection())
                        .setCategoryId(navigation.getCategoryId())
                        .build());
            }
        }

        // Assumes the fragment is attached; getActivity() would be null otherwise.
        CdrApplication app = (CdrApplication) getActivity().getApplication();
        GetQuizList getQuizList = new GetQuizList(app.getCategoryRepository());
        QuizItemModelMapper mapper = new QuizItemModelMapper();
        IsPremium isPremium = new IsPremium(app.getUserRepository());
        quizPresenter = new QuizListPresenter(getQuizList, isPremium, mapper);

        if (savedInstanceState != null) {
            scrollPosition = savedInstanceState.getInt(STATE_CURRENT_POSITION);
            quizItemModel = savedInstanceState.getParcelable(STATE_QUIZ_CLICK);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_simple_recycler_with_toolbar, container, false);
        initToolbar(rootView);
        bindView(rootView);
        fillView();

        return rootView;
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A zero-duration empty Animation replaces the fragment transition, so the fragment
        // appears or disappears at once.
        if (disableTransitionAnimations) {
            Animation animation = new Animation() {
            };
            animation.setDuration(0);
            return animation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void enableTransitionAnimation() {
        disableTransitionAnimations = false;
    }

    @Override
    public void disableTransitionAnimation() {
        disableTransitionAnimations = true;
    }

    /**
     * Installs this layout's toolbar as the activity's support action bar on every view creation,
     * with the category name as title and an up button.
     */
    private void initToolbar(@NonNull View rootView) {
        if (getActivity() != null) {
            Toolbar supportToolbar = rootView.findViewById(R.id.toolbar);
            ((AppCompatActivity) getActivity()).setSupportActionBar(supportToolbar);

            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

            if (actionBar != null) {
                actionBar.setTitle(categoryName);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    private void bindView(@NonNull View rootView) {
        quizRecycler = rootView.findViewById(R.id.recycler);
        loadingView = rootView.findViewById(R.id.loading);
    }

    /**
     * Creates the adapter with a download-info use case and the item and premium click handlers.
     * It sets the column count from resources and spacing between rows, and tints the loading
     * spinner with the accent colour.
     */
    private void fillView() {
        final GetDownloadInfo getDownloadInfo = new GetDownloadInfo(((CdrApplication) getActivity().getApplication()).getQuizRepository());
        quizAdapter = new QuizAdapter(getDownloadInfo, onItemClickListener, () -> QuizListFragment.this.onPremiumClick());
        quizRecycler.setLayoutManager(new StaggeredGridLayoutManager(getResources().getInteger(R.integer.nb_columns_list), StaggeredGridLayoutManager.VERTICAL));
        quizRecycler.addItemDecoration(new VerticalSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.size_four)));
        quizRecycler.setAdapter(quizAdapter);

        if (getContext() != null)
            loadingView.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Returns Unit because the adapter receives it as a Kotlin function; it asks the activity
     * directly rather than the cached listener.
     */
    private Unit onPremiumClick() {
        if (getActivity() instanceof OnPremiumClickListener) {
            ((OnPremiumClickListener) getActivity()).onPremiumClicked();
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_download, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The download menu item always shows the premium download dialog; renderQuizList hides the
     * menu for premium users.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_download) {
            createDialogPremiumDownload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads on every start, so the list reflects progress made in TestActivity when the user
     * comes back.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadQuizzes();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPremiumAssisted();
    }

    /**
     * When the coach is visible, bottom padding keeps the last items reachable above it, and
     * clipToPadding false lets items scroll into that padding. Intercom's launcher is also lifted
     * by the bottom bar height.
     */
    @Override
    protected void coachVisible(boolean visible) {
        if (visible) {
            showCoach();
            quizRecycler.setClipToPadding(false);
            quizRecycler.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.size_seventy));
            Intercom.client().setBottomPadding(getResources().getDimensionPixelSize(R.dimen.bottom_nav_bar_height));
        } else {
            hiddenCoach();
            quizRecycler.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hiddenCoach();
        if (quizAdapter != null) {
            quizAdapter.onPause();
        }
    }

    /**
     * clear() rather than dispose() keeps the container usable when a new view is created later
     * for the same fragment instance.
     */
    @Override
    public void onDestroyView() {
        compositeDisposable.clear();
        quizPresenter.onDestroy();
        quizAdapter.onDestroy();
        super.onDestroyView();
    }

    /**
     * Saves the first fully visible position of the first span; the array holds one entry per
     * span. If no item is fully visible it is -1, which matches the no-restore value of
     * scrollPosition.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(STATE_CURRENT_POSITION, ((StaggeredGridLayoutManager) quizRecycler.getLayoutManager()).findFirstCompletelyVisibleItemPositions(null)[0]);
        outState.putParcelable(STATE_QUIZ_CLICK, quizItemModel);
        super.onSaveInstanceState(outState);
    }

    /**
     * Requires navigation to be non-null; the presenter answers through renderQuizList and the
     * loading methods.
     */
    private void loadQuizzes() {
        quizPresenter.initialize(this, ((CdrApplication) getActivity().getApplication()).getUserCdrId(), navigation.getCategoryId());
    }

    /**
     * Stores the premium flag and shows the download menu only to non-premium users. A null list
     * leaves the adapter and scroll untouched.
     */
    @Override
    public void renderQuizList(@Nullable Collection<QuizItemModel> quizItemModelList, boolean isUserPremium) {
        this.isUserPremium = isUserPremium;
        setHasOptionsMenu(!isUserPremium);
        if (quizItemModelList != null) {
            quizAdapter.setDataList(quizItemModelList, isUserPremium);
            // Applied once, so the first render after recreation returns to the saved place
            // instead of the top, and later reloads keep the current scroll.
            if(scrollPosition != -1) {
                //Avoid scroll to first position
                quizRecycler.getLayoutManager().scrollToPosition(scrollPosition);
                scrollPosition = -1;
            }
            // A positive navigation id asks the presenter to open that quiz. Navigation is then
            // rebuilt without the id, so later reloads in onStart do not open it again. Example:
            // id 42 opens on the first render only.
            if (navigation.getId() > 0) {
                quizPresenter.onQuizClicked(navigation.getId());
                navigation = new Navigation.NavigationBuilder()
                        .setTabId(navigation.getTabId())
                        .setSection(navigation.getSection())
                        .setCategoryId(navigation.getCategoryId())
                        .build();
            }
        }
    }

    /**
     * Entry point of the open-quiz chain after the presenter resolves a click.
     */
    @Override
    public void renderQuiz(@NonNull QuizItemModel quizItemModel) {
        this.quizItemModel = quizItemModel;
        checkConnectedAccess();
    }

    /**
     * Premium users start a media download sized by three maximum widths from resources: page,
     * item and zoom. Others see the premium download dialog.
     */
    @Override
    public void downloadQuiz(@NonNull QuizItemModel quizItemModel) {
        this.quizItemModel = quizItemModel;
        if (isUserPremium) {
            int maxMediaWidth = requireContext().getResources().getDimensionPixelSize(R.dimen.image_width_max);
            int maxMediaItemWidth = requireContext().getResources().getDimensionPixelSize(R.dimen.image_item_width_max);
            int maxMediaZoomWidth = requireContext().getResources().getDimensionPixelSize(R.dimen.image_zoom_width_max);
            StartMediaDownload startMediaDownload = new StartMediaDownload(((CdrApplication) getActivity().getApplication()).getQuizRepository());
            startMediaDownload.buildUseCaseSingle(quizItemModel.getId(), requireContext().getResources().getString(R.string.notification_channel_id), quizItemModel.getName(), new int[]{maxMediaWidth, maxMediaItemWidth, maxMediaZoomWidth})
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Boolean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(@NonNull Boolean aBoolean) {
                            // A false result releases the download binding for this quiz id in
                            // AssetManager.
                            if (!aBoolean) AssetManager.unbindDownload(quizItemModel.getId());
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            LogUtilsKt.log(TAG, e);
                        }
                    });
        } else {
            createDialogPremiumDownload();
        }
    }

    /**
     * Connected users go straight to the premium check. Guests first have their played-quiz count
     * checked. Nothing happens without a presenter or a chosen quiz.
     */
    private void checkConnectedAccess() {
        if (quizPresenter != null && quizItemModel != null) {
            IsConnected isConnectedUseCase = new IsConnected(((CdrApplication) getActivity().getApplication()).getUserRepository());
            if (isConnectedUseCase.buildUseCase()) {
                checkPremiumAccess();
            } else {
                checkNbQuizzesStartedAndEnd();
            }
        }
    }

    /**
     * Only a premium quiz opened by a non-premium user stops here with a dialog. All other cases
     * continue to the network check.
     */
    private void checkPremiumAccess() {
        if (quizItemModel.isPremium()) {
            if (!isUserPremium) {
                createDialogPremiumAccessQuiz();
            } else {
                checkOnline();
            }
        } else {
            checkOnline();
        }
    }

    /**
     * A guest with fewer than two counted quizzes continues: 0 or 1 passes, while 2 or more gets
     * the sign-up dialog. An error is only logged, so nothing opens.
     */
    private void checkNbQuizzesStartedAndEnd() {
        GetNbQuizzesStartedAndEnd nbQuizzesStartedAndEnd = new GetNbQuizzesStartedAndEnd(((CdrApplication) getActivity().getApplication()).getUserRepository());
        nbQuizzesStartedAndEnd.buildUseCaseSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(@NonNull Integer nb) {
                        if (nb < 2) {
                            checkPremiumAccess();
                        } else {
                            createDialogConnected();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtilsKt.log(TAG, e);
                    }
                });
    }

    /**
     * PROGRESS asks whether to continue or restart, and END offers results or a restart. Any other
     * status starts the quiz directly.
     */
    private void checkProgress() {
        switch (quizItemModel.getStatus()) {
            case PROGRESS:
                createDialogQuizStarted();
                break;
            case END:
                createDialogQuizFinished();
                break;
            default:
                startQuiz();
                break;
        }
    }

    /**
     * Online users continue at once. Offline, only a quiz whose download status is SUCCESS
     * continues; otherwise the offline dialog is shown.
     */
    private void checkOnline() {
        if (NetworkUtilsKt.isOnline(getContext())) {
            checkProgress();
        } else {
            GetDownloadInfo getDownloadInfo = new GetDownloadInfo(((CdrApplication) getActivity().getApplication()).getQuizRepository());
            getDownloadInfo.buildUseCaseSingle(quizItemModel.getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<QuizDownloadInfo>() {

                @Override
                public void onSubscribe(@NonNull Disposable disposable) {
                    compositeDisposable.add(disposable);
                }

                @Override
                public void onSuccess(@NonNull QuizDownloadInfo downloadInfo) {
                    if (downloadInfo.getStatus() == QuizDownloadInfo.Status.SUCCESS) {
                        checkProgress();
                    } else {
                        createDialogQuizOffLine();
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    LogUtilsKt.log(TAG, e);
                }
            });
        }
    }

    /**
     * Like the other dialog builders, shows nothing when getCanTransitionFragment() is false.
     */
    private void createDialogQuizOffLine() {
        if (getCanTransitionFragment())
            NoInternetDialogFragment.newInstance(R.string.quiz_started_offline_title, R.string.quiz_started_offline).show(getChildFragmentManager(), NoInternetDialogFragment.TAG);
    }

    /**
     * Answers return to onClickAlert with DIALOG_START and are handled by resultDialogStartQuiz.
     */
    private void createDialogQuizStarted() {
        if (getCanTransitionFragment())
            AlertDialogFragment.newInstance(DIALOG_START, getString(R.string.quiz_started), getString(R.string.continue_quiz), getString(R.string.restart_quiz)).show(getChildFragmentManager(), AlertDialogFragment.TAG);
    }

    private void createDialogQuizFinished() {
        if (getCanTransitionFragment()){
            AlertDialogFragment alertDialogFragment;
            // With answers, result 1 shows the results and 2 restarts. Without answers, the only
            // option, result 1, restarts.
            if (quizItemModel.hasUserAnswers()) {
                alertDialogFragment = AlertDialogFragment.newInstance(DIALOG_FINISHED_TWO_OPTIONS, quizItemModel.getName(), getString(R.string.finished_quiz), getString(R.string.restart_quiz));
            } else {
                alertDialogFragment = AlertDialogFragment.newInstance(DIALOG_FINISHED_ONE_OPTION, quizItemModel.getName(), getString(R.string.restart_quiz));
            }
            alertDialogFragment.show(getChildFragmentManager(), AlertDialogFragment.TAG);
        }
    }

    /**
     * The request code goes to the activity's startActivityForResult, so the result reaches the
     * activity, not this fragment.
     */
    private void startQuiz() {
        if (getActivity() != null) {
            android.os.Bundle bundle = TestActivity.buildBundleStart(quizItemModel.getType(), quizItemModel.getId(), quizItemModel.getName(), categoryName, navigation.getCategoryId());
            Intent intent = new Intent(getContext(), TestActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivityForResult(intent, 11);
        }
    }

    /**
     * Same launch as startQuiz, plus the current question id so the test resumes there.
     */
    private void continueQuiz() {
        if (getActivity() != null) {
            Bundle bundle = TestActivity.buildBundleContinue(quizItemModel.getType(), quizItemModel.getId(), quizItemModel.getCurrentQuestionId(), quizItemModel.getName(), categoryName, navigation.getCategoryId());
            Intent intent = new Intent(getContext(), TestActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivityForResult(intent, 11);
        }
    }

    /**
     * Opens the results screen with the restart label and the category id, but without the
     * category name.
     */
    private void resultQuiz() {
        if (getActivity() != null) {
            Bundle bundle = TestActivity.buildBundleResult(quizItemModel.getType(), quizItemModel.getId(), quizItemModel.getName(), getString(R.string.restart_emergencies_series), navigation.getCategoryId());
            Intent intent = new Intent(getContext(), TestActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivityForResult(intent, 11);
        }
    }

    private void createDialogPremiumAccessQuiz() {
        createDialogPremium(getString(R.string.dialog_premium_access_quiz), DIALOG_PREMIUM_ACCESS_QUIZ);
    }

    private void createDialogPremiumDownload() {
        createDialogPremium(getString(R.string.dialog_premium_title_download), getString(R.string.dialog_premium_download), DIALOG_PREMIUM_DOWNLOAD);
    }

    /**
     * Shorthand for a premium dialog without a title.
     */
    private void createDialogPremium(@Nullable String message, int target) {
        createDialogPremium(null, message, target);
    }

    private void createDialogPremium(@Nullable String title, @Nullable String message, int target) {
        if (getCanTransitionFragment())
            PremiumAccessDialogFragment.newInstance(target, title, message).show(getChildFragmentManager(), PremiumAccessDialogFragment.TAG);
    }

    private void createDialogConnected() {
        if (getCanTransitionFragment()) {
            ConnectedAccessDialogFragment.newInstance(getString(R.string.dialog_connected_access_nb_quiz)).show(getChildFragmentManager(), ConnectedAccessDialogFragment.TAG);
        }
    }

    @Override
    public void onStop() {
        quizPresenter.onStop();
        super.onStop();
    }

    @Override
    public void showError(String message) {
        Snackbar.make(requireActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showErrorInternet() {
        Snackbar.make(requireActivity().findViewById(android.R.id.content), getString(R.string.no_network_connection), Snackbar.LENGTH_LONG).show();
    }

    /**
     * Shows the spinner only for an empty list, so reloads on each start over existing items stay
     * silent.
     */
    @Override
    public void showLoading() {
        if (quizAdapter.getItemCount() == 0) {

            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Result 1 continues and 2 restarts; any other value only dismisses the alert.
     */
    private void resultDialogStartQuiz(int result) {
        switch (result) {
            case 1:
                continueQuiz();
                break;
            case 2:
                startQuiz();
                break;
            default:
                dismissDialog(AlertDialogFragment.TAG);
                break;
        }
    }

    private void resultDialogFinishQuizTwoOptions(int result) {
        switch (result) {
            case 1:
                resultQuiz();
                break;
            case 2:
                startQuiz();
                break;
            default:
                dismissDialog(AlertDialogFragment.TAG);
                break;
        }
    }

    private void resultDialogFinishQuizOneOption(int result) {
        switch (result) {
            case 1:
                startQuiz();
                break;
            default:
                dismissDialog(AlertDialogFragment.TAG);
                break;
        }
    }

    /**
     * Finds the dialog by tag in the child manager and dismisses it only if it is a DialogFragment
     * and fragment transitions are allowed.
     */
    private void dismissDialog(@NonNull String tag) {
        final Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        if (fragment != null && fragment instanceof DialogFragment && getCanTransitionFragment()) {
            ((DialogFragment) fragment).dismiss();
        }
    }

    /**
     * Derives premium from the token's roles and refreshes the adapter. It then reruns the access
     * chain with the stored quizItemModel, so the quiz the guest tried to open continues after
     * sign-in.
     */
    private void onUserAuthenticated(KeycloakToken token) {
        boolean isPremiumUser = RoleMapper.INSTANCE.mapRole(token).isPremium();
        isUserPremium = isPremiumUser;
        quizAdapter.setPremium(isUserPremium);
        checkConnectedAccess();
        if (waitDialog != null && waitDialog.isShowing()) waitDialog.dismiss();
    }

    private void handleErrorSignIn(Throwable error) {
        if (error.getCause() != null && (!(error.getCause() instanceof OperationCanceledException)) && getActivity() != null) {
            Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.unavailable_connection), Snackbar.LENGTH_LONG).show();
        }
        if (waitDialog != null && waitDialog.isShowing()) waitDialog.dismiss();
    }

    private void createWaitDialog() {
        if (getContext() != null) {
            waitDialog = new ProgressDialog(getContext());
            waitDialog.setMessage(getString(R.string.authentication_login_dialog));
            waitDialog.setCancelable(false);
            waitDialog.show();
        }
    }

    /**
     * Logs the choice, closes the dialog and launches registration; the token arrives in the
     * authRequest callback.
     */
    @Override
    public void connectedAccessSignUp() {
        if (getContext() != null)
            AnalyticsEngine.Companion.getInstance(getContext()).logEvent("modale_quiz_sso_oui");
        dismissDialog(ConnectedAccessDialogFragment.TAG);
        authRequest.launch(AuthenticationType.REGISTER);
    }

    /**
     * The quiz is not opened; the user must choose it again.
     */
    @Override
    public void connectedAccessLater() {
        if (getContext() != null)
            AnalyticsEngine.Companion.getInstance(getContext()).logEvent("modale_quiz_sso_non");
        dismissDialog(ConnectedAccessDialogFragment.TAG);
    }

    /**
     * Routes an alert answer by the dialog target; unknown targets are ignored.
     */
    @Override
    public void onClickAlert(int target, int result) {
        switch (target) {
            case DIALOG_START:
                resultDialogStartQuiz(result);
                break;
            case DIALOG_FINISHED_ONE_OPTION:
                resultDialogFinishQuizOneOption(result);
                break;
            case DIALOG_FINISHED_TWO_OPTIONS:
                resultDialogFinishQuizTwoOptions(result);
                break;
            default:
                break;
        }
    }

    /**
     * Analytics is logged only for the quiz-access dialog, while any target hands the purchase
     * flow to the cached activity listener.
     */
    @Override
    public void onClickPremiumAccess(int target) {
        if (target == DIALOG_PREMIUM_ACCESS_QUIZ)
            AnalyticsEngine.Companion.getInstance(requireContext()).logEvent("modale_quiz_premium_oui");
        dismissDialog(PremiumAccessDialogFragment.TAG);
        if (onPremiumClickListener != null)
            onPremiumClickListener.onPremiumClicked();
    }

    @Override
    public void onClickLaterPremiumAccess(int target) {
        if (target == DIALOG_PREMIUM_ACCESS_QUIZ)
            AnalyticsEngine.Companion.getInstance(requireContext()).logEvent("modale_quiz_premium_non");
        dismissDialog(PremiumAccessDialogFragment.TAG);
    }

    /**
     * Initialized at construction, before fillView passes it to the adapter; both clicks are
     * forwarded to the presenter, which calls back renderQuiz or downloadQuiz.
     */
    private final QuizAdapter.OnItemClickListener onItemClickListener = new QuizAdapter.OnItemClickListener() {
        @Override
        public void onQuizItemClicked(@NonNull QuizItemModel categoryWithQuizItemModel) {
            quizPresenter.onQuizClicked(categoryWithQuizItemModel);
        }

        @Override
        public void onDownloadItemClicked(@NonNull QuizItemModel quizItemModel) {
            quizPresenter.onDownloadClicked(quizItemModel);
        }
    };
}
