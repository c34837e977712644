/*
 * Shows the lessons of one category or sub-category in a staggered grid and opens the lesson the
 * user picks. The arguments carry a Navigation, the category name and its progress; onCreate
 * builds a LessonListPresenter from the application's repositories, onStart asks it to load, and
 * the presenter replies through the LessonListView methods. A lesson passed to renderLesson is
 * either opened (an external viewer for VR videos, otherwise LessonDetailPagerActivity) or blocked
 * by a premium access dialog whose two buttons log analytics events. The first visible position
 * and the last rendered lesson are kept across recreation in the saved state.
 */
package com.garrino.cdr.presentation.ui.fragments.home.tabs;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.data.engine.AnalyticsEngine;
import com.garrino.cdr.domain.Status;
import com.garrino.cdr.domain.VideoType;
import com.garrino.cdr.domain.category.interactor.GetLessonList;
import com.garrino.cdr.domain.lesson.interactor.SetStatus;
import com.garrino.cdr.domain.user.interactor.IsPremium;
import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.model.learning.LessonItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.LessonItemModelMapper;
import com.garrino.cdr.presentation.presenter.LessonListPresenter;
import com.garrino.cdr.presentation.ui.activities.LessonDetailPagerActivity;
import com.garrino.cdr.presentation.ui.adapters.LessonAdapter;
import com.garrino.cdr.presentation.ui.fragments.base.CoachFragment;
import com.garrino.cdr.presentation.ui.fragments.base.OnPremiumClickListener;
import com.garrino.cdr.presentation.ui.fragments.dialog.PremiumAccessDialogFragment;
import com.garrino.cdr.presentation.ui.view.VerticalSpacingDecoration;
import com.garrino.cdr.presentation.utils.PutSingleObserver;
import com.garrino.cdr.presentation.view.LessonListView;
import com.google.android.material.snackbar.Snackbar;
import com.cyvivik.garrino.codedelaroute.R;

import io.intercom.android.sdk.Intercom;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collection;

import kotlin.Unit;

public class LessonListFragment extends CoachFragment implements LessonListView, PremiumAccessDialogFragment.PremiumAccessListener {

    public final static String TAG = "LessonListFragment";

    private static final int DIALOG_PREMIUM_ACCESS_LESSON = 1;
    private static final String KEY_NAVIGATION = "NAVIGATION";
    private static final String KEY_CATEGORY_NAME = "CATEGORY_NAME";
    private static final String KEY_CATEGORY_PERCENT = "CATEGORY_PERCENT";
    private static final String STATE_CURRENT_POSITION = "CURRENT_POSITION";
    private static final String STATE_LESSON_CLICK = "LESSON_CLICK";

    /**
     * NO_POSITION means no restored scroll is waiting for data.
     */
    private int scrollPosition = RecyclerView.NO_POSITION;

    private RecyclerView lessonsRecycler;
    private LessonAdapter lessonsAdapter;
    private LessonListPresenter lessonsPresenter;
    private Navigation navigation;
    private String categoryName;
    private int categoryProgress;
    /**
     * Set on each renderLessonList(); until the first list arrives it stays false, so a premium
     * lesson would show the dialog.
     */
    private boolean isUserPremium = false;

    /**
     * Last lesson passed to renderLesson(); saved in onSaveInstanceState and read by
     * checkPremiumAccess() and openLesson().
     */
    private LessonItemModel lessonItemModel;

    private OnPremiumClickListener onPremiumClickListener;
    private ProgressBar loadingView;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public static LessonListFragment newInstance(Navigation navigation, String nameCategory, int progress) {
        LessonListFragment lessonListFragment = new LessonListFragment();

        Bundle args = new Bundle();
        args.putParcelable(KEY_NAVIGATION, navigation);
        args.putString(KEY_CATEGORY_NAME, nameCategory);
        args.putInt(KEY_CATEGORY_PERCENT, progress);
        lessonListFragment.setArguments(args);

        return lessonListFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time when the host cannot receive premium clicks, rather than at
        // the first dialog button press.
        if (getActivity() instanceof OnPremiumClickListener) {
            onPremiumClickListener = (OnPremiumClickListener) getActivity();
        } else {
            throw new IllegalStateException("Activity containing this fragment must implements OnPremiumClickListener");
        }
    }

    @Override
    public void onDetach() {
        onPremiumClickListener = null;
        super.onDetach();
    }

    private final LessonAdapter.OnItemClickListener onItemClickListener = new LessonAdapter.OnItemClickListener() {
        @Override
        public void onLessonItemClicked(LessonItemModel lessonItemModel) {
            // Clicks with a null model, or before the presenter exists, are ignored.
            if (LessonListFragment.this.lessonsPresenter != null && lessonItemModel != null) {
                LessonListFragment.this.lessonsPresenter.onLessonClicked(lessonItemModel);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (args != null) {
            // A missing name falls back to an app-name string resource; a missing progress becomes
            // 0.
            categoryName = args.getString(KEY_CATEGORY_NAME, getString(com.github.bubbleview.R.string.app_name));
            categoryProgress = args.getInt(KEY_CATEGORY_PERCENT, 0);

            navigation = args.getParcelable(KEY_NAVIGATION);
            // The field keeps the full navigation, including any lesson id, while the arguments
            // copy is rebuilt with only tab, category and sub-category, so a recreated fragment
            // reads a navigation built without the lesson id and does not reopen that lesson.
            if (navigation != null) {
                args.putParcelable(KEY_NAVIGATION,
                        new Navigation
                                .NavigationBuilder()
                                .setTabId(navigation.getTabId())
                                .setCategoryId(navigation.getCategoryId())
                                .setSubCategoryId(navigation.getSubCategoryId())
                                .build());
            }
        }

        // getActivity() is attached in onCreate, so the presenter and its use cases can be built
        // from the application's repositories here.
        final CdrApplication mApplication = (CdrApplication) getActivity().getApplication();
        final GetLessonList getLessonList = new GetLessonList(mApplication.getCategoryRepository());
        final IsPremium isPremium = new IsPremium(mApplication.getUserRepository());
        final LessonItemModelMapper mapper = new LessonItemModelMapper();
        this.lessonsPresenter = new LessonListPresenter(getLessonList, isPremium, mapper);

        // Restores the pending scroll and last lesson; renderLessonList() applies the scroll once
        // data arrives.
        if (savedInstanceState != null) {
            scrollPosition = savedInstanceState.getInt(STATE_CURRENT_POSITION);
            lessonItemModel = savedInstanceState.getParcelable(STATE_LESSON_CLICK);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_simple_recycler_with_toolbar, container, false);

        // initToolbar() needs categoryName from onCreate, and bindView() must run before
        // fillView(), which uses the views it finds.
        initToolbar(layout);
        bindView(layout);
        fillView();

        return layout;
    }

    private void initToolbar(View view) {
        if (getActivity() != null) {
            Toolbar toolbar = view.findViewById(com.garrino.data.R.id.toolbar);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(categoryName);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    private void bindView(View layout) {
        lessonsRecycler = layout.findViewById(com.garrino.data.R.id.recycler);

        loadingView = layout.findViewById(R.id.progress_bar_loading_view);
    }

    private void fillView() {
        // The premium callback is passed as a method reference to onPremiumClick(), which returns
        // Unit for the adapter.
        lessonsAdapter = new LessonAdapter(categoryProgress, this::onPremiumClick, onItemClickListener);

        // The number of columns comes from an integer resource, so it can differ by configuration.
        lessonsRecycler.setLayoutManager(new StaggeredGridLayoutManager(getResources().getInteger(R.integer.nb_columns_list), StaggeredGridLayoutManager.VERTICAL));
        final VerticalSpacingDecoration verticalSpacingDecoration = new VerticalSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.size_four));
        lessonsRecycler.addItemDecoration(verticalSpacingDecoration);
        lessonsRecycler.setAdapter(lessonsAdapter);

        // Tints the loading spinner with the accent colour, only when a context is available.
        if (getContext() != null)
            loadingView.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
    }

    private Unit onPremiumClick() {
        if (getActivity() instanceof OnPremiumClickListener) {
            ((OnPremiumClickListener) getActivity()).onPremiumClicked();
        }
        // Unit.INSTANCE is the required return value of a Kotlin function type called from Java.
        return Unit.INSTANCE;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Loading on every onStart() means each return to this screen, for example from the lesson
        // detail activity, reloads the list.
        loadLessons();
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
        // Pending media requests of the adapter are cancelled while the screen is paused.
        if (lessonsAdapter != null)
            lessonsAdapter.cancelRequestMedia();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // findFirstCompletelyVisibleItemPositions(null) returns one position per column; index 0
        // is the first column, and the value may be NO_POSITION if no item is fully visible.
        outState.putInt(STATE_CURRENT_POSITION, ((StaggeredGridLayoutManager) lessonsRecycler.getLayoutManager()).findFirstCompletelyVisibleItemPositions(null)[0]);
        outState.putParcelable(STATE_LESSON_CLICK, lessonItemModel);

        super.onSaveInstanceState(outState);
    }

    private void loadLessons() {
        // A positive sub-category id wins over the category id. Example: sub-category 7 and
        // category 3 loads 7; sub-category 0 loads 3.
        if (navigation.getSubCategoryId() > 0) {
            this.lessonsPresenter.initialize(this, ((CdrApplication) getActivity().getApplication()).getUserCdrId(), navigation.getSubCategoryId());
        } else {
            this.lessonsPresenter.initialize(this, ((CdrApplication) getActivity().getApplication()).getUserCdrId(), navigation.getCategoryId());
        }
    }

    @Override
    public void renderLessonList(@Nullable Collection<LessonItemModel> lessonItemModelList, Boolean isPremium) {
        // The premium flag is stored even when the list is null, so checkPremiumAccess() sees the
        // latest value.
        isUserPremium = isPremium;
        if (lessonItemModelList != null) {
            lessonsAdapter.setDataList(lessonItemModelList, isPremium);

            // Scrolling waits until data arrives, because before that there are no items to scroll
            // to. scrollPosition is then reset, so later reloads keep the current scroll.
            if (scrollPosition != RecyclerView.NO_POSITION) {
                lessonsRecycler.getLayoutManager().scrollToPosition(scrollPosition);
                scrollPosition = RecyclerView.NO_POSITION;
            }

            // A navigation that targets a lesson id above 0 opens it once through the presenter;
            // the field is then replaced by a copy without the id, so the reload on the next
            // onStart() does not open it again.
            if (navigation.getId() > 0) {
                lessonsPresenter.onLessonClicked(navigation.getId());
                navigation = new Navigation
                        .NavigationBuilder()
                        .setTabId(navigation.getTabId())
                        .setCategoryId(navigation.getCategoryId())
                        .setSubCategoryId(navigation.getSubCategoryId())
                        .build();
            }
        }

        // Every fragment of the activity that displays category progress is refreshed after each
        // list render, whether or not the list was null.
        for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CategoryProgressDisplayer) {
                ((CategoryProgressDisplayer) fragment).refreshCategoryProgress();
            }
        }
    }

    @Override
    public void renderLesson(LessonItemModel lessonItemModel) {
        // Stored so it survives recreation and is used by the access check and by openLesson().
        this.lessonItemModel = lessonItemModel;

        checkPremiumAccess();
    }

    private void checkPremiumAccess() {
        // Only a premium lesson for a user who is not premium leads to the dialog; every other
        // case opens the lesson.
        if (lessonItemModel.isPremium() && !isUserPremium) {
            createDialogPremiumAccess();
        } else {
            openLesson();
        }
    }

    private void openLesson() {
        // VR lessons leave the app through an ACTION_VIEW intent; the other types open inside the
        // app.
        if (lessonItemModel.getVideoType() == VideoType.VR) {
            startIntentForVrVideo(lessonItemModel);
        } else {
            if (getActivity() != null) {
                // The detail activity receives the deep-linking flag, tab, category and
                // sub-category from the current navigation plus the chosen lesson id.
                Bundle args = LessonDetailPagerActivity.buildBundle(
                        new Navigation
                                .NavigationBuilder(navigation.isDeepLinking())
                                .setTabId(navigation.getTabId())
                                .setCategoryId(navigation.getCategoryId())
                                .setSubCategoryId(navigation.getSubCategoryId())
                                .setId(lessonItemModel.getId())
                                .build());

                Intent lessonDetailsIntent = new Intent(getContext(), LessonDetailPagerActivity.class);
                lessonDetailsIntent.putExtras(args);

                // Started from the activity with request code 11, so the result goes to the
                // activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(lessonDetailsIntent, 11);
            }
        }
    }

    private void startIntentForVrVideo(LessonItemModel lessonItemModel) {
        // The video id is parsed as a URI for the external viewer; the lesson status is then set
        // to END on an io thread and the result is observed on the main thread by
        // PutSingleObserver.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lessonItemModel.getVideoId())));
        new SetStatus(((CdrApplication) getActivity().getApplication()).getLessonRepository())
                .buildUseCaseSingle(((CdrApplication) getActivity().getApplication()).getUserCdrId(), lessonItemModel.getId(), Status.END)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PutSingleObserver());
    }

    private void createDialogPremiumAccess() {
        // Shown on the child fragment manager with PremiumAccessDialogFragment.TAG, which is where
        // dismissDialog() looks it up.
        PremiumAccessDialogFragment.newInstance(DIALOG_PREMIUM_ACCESS_LESSON, null, getString(R.string.dialog_premium_access_lesson))
                .show(getChildFragmentManager(), PremiumAccessDialogFragment.TAG);
    }

    @Override
    public void onClickPremiumAccess(int id) {
        // Logs the accept event before dismissing the dialog and passing the click to the host.
        String idAmplitude = "modale_cours_premium_oui";
        AnalyticsEngine.Companion.getInstance(requireContext()).logEvent(idAmplitude);

        dismissDialog(PremiumAccessDialogFragment.TAG);

        // The listener is null after onDetach(), so a late click only logs and dismisses.
        if (onPremiumClickListener != null) {
            onPremiumClickListener.onPremiumClicked();
        }
    }

    @Override
    public void onClickLaterPremiumAccess(int id) {
        // Logs the decline event; the dialog is then dismissed with nothing else done.
        String idAmplitude = "modale_cours_premium_non";
        AnalyticsEngine.Companion.getInstance(requireContext()).logEvent(idAmplitude);
        dismissDialog(PremiumAccessDialogFragment.TAG);
    }

    private void dismissDialog(String tag) {
        final Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        // Only a fragment found under the tag that is a DialogFragment is dismissed; no match does
        // nothing.
        if (fragment != null && fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismiss();
        }
    }

    @Override
    public void onStop() {
        // Stops the presenter on onStop(), matching the initialize() call made on each onStart().
        lessonsPresenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        compositeDisposable.clear();

        lessonsPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void coachVisible(boolean showCoach) {
        // When the coach shows, bottom padding with clipToPadding off lets the last lessons scroll
        // above the launcher; hiding it removes the padding.
        if (showCoach) {
            showCoach();
            lessonsRecycler.setClipToPadding(false);
            lessonsRecycler.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.size_seventy));
            Intercom.client().setBottomPadding(getResources().getDimensionPixelSize(R.dimen.bottom_nav_bar_height));
        } else {
            hiddenCoach();
            lessonsRecycler.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Shows an error message.
     *
     * @param message A string representing an error.
     */
    @Override
    public void showError(String message) {
        Snackbar.make(requireActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Shows an error when there is no internet
     */
    @Override
    public void showErrorInternet() {
        Snackbar.make(requireActivity().findViewById(android.R.id.content), getString(R.string.no_network_connection), Snackbar.LENGTH_LONG).show();
    }

    /**
     * Show a view with a progress bar indicating a loading process.
     */
    @Override
    public void showLoading() {
        // The spinner appears only while the adapter is empty, so a reload over existing lessons
        // keeps the list visible.
        if (lessonsAdapter.getItemCount() == 0)
            loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Hide a loading view.
     */
    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }
}
