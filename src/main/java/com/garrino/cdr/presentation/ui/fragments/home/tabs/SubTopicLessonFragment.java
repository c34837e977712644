/*
 * Shows the sub-categories of one lesson category as a grid and opens a lesson list for the one
 * the user picks. The arguments carry a Navigation, a title, an image id and a progress value, and
 * onCreate builds the presenter from the application's repositories. onStart and
 * refreshCategoryProgress ask the presenter to load the list, and the presenter answers through
 * the view callbacks: render, loading and error. A Navigation that carries a sub-category id above
 * zero works as a deep link: after the list renders, newNavigation asks the presenter to open that
 * sub-category, and renderSubTopicLesson then strips the id so it opens only once. The scroll
 * position is saved with the instance state and applied once on the next render, and coach
 * visibility changes the recycler's bottom padding.
 */
package com.garrino.cdr.presentation.ui.fragments.home.tabs;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.domain.category.interactor.GetSubCategoryWithLessonList;
import com.garrino.cdr.domain.user.interactor.IsPremium;
import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.model.core.TransitionAnimator;
import com.garrino.cdr.presentation.model.learning.SubTopicLessonItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.SubTopicLessonItemModelDataMapper;
import com.garrino.cdr.presentation.presenter.SubTopicLessonPresenter;
import com.garrino.cdr.presentation.ui.adapters.SubTopicLessonAdapter;
import com.garrino.cdr.presentation.ui.fragments.base.CoachFragment;
import com.garrino.cdr.presentation.ui.fragments.base.OnPremiumClickListener;
import com.garrino.cdr.presentation.ui.fragments.home.NavigationProvider;
import com.garrino.cdr.presentation.ui.view.VerticalSpacingDecoration;
import com.garrino.cdr.presentation.utils.FragmentUtils;
import com.garrino.cdr.presentation.view.SubTopicLessonListView;
import com.cyvivik.garrino.codedelaroute.R;
import com.google.android.material.snackbar.Snackbar;

import io.intercom.android.sdk.Intercom;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.Collection;

import kotlin.Unit;

public class SubTopicLessonFragment extends CoachFragment implements SubTopicLessonListView,
        NavigationProvider, TransitionAnimator, CategoryProgressDisplayer {

    public static final String TAG = SubTopicLessonFragment.class.getSimpleName();

    private static final String KEY_CATEGORY_NAME = "CATEGORY_NAME";
    private static final String KEY_CATEGORY_PERCENT = "CATEGORY_PERCENT";
    private static final String KEY_CATEGORY_IMAGE = "CATEGORY_IMAGE";
    private static final String KEY_NAVIGATION = "NAVIGATION";
    private static final String STATE_CURRENT_POSITION = "CURRENT_POSITION";

    private ProgressBar loadingView;
    private RecyclerView lessonsRecycler;
    private String categoryName;
    private int categoryProgress;
    /**
     * -1 means no saved scroll position. Any other value is applied once, on the next list render.
     */
    private int scrollPosition = -1;
    private String imageId;

    private SubTopicLessonPresenter subTopicLessonPresenter;
    private SubTopicLessonAdapter subTopicLessonAdapter;

    private boolean disableTransitionAnimations = false;

    private Navigation navigation;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Clicks that arrive before the presenter exists, or that carry no item, are dropped.
     */
    private final SubTopicLessonAdapter.OnSubTopicClickListener onSubTopicClickListener = new SubTopicLessonAdapter.OnSubTopicClickListener() {

        @Override
        public void onSubTopicItemClicked(SubTopicLessonItemModel subTopicItemModel) {
            if((subTopicLessonPresenter != null) && (subTopicItemModel != null)){
                subTopicLessonPresenter.onSubTopicLessonClicked(subTopicItemModel);
            }
        }
    };

    /**
     * All four values go into the arguments so they survive recreation; onCreate reads them back,
     * so the arguments must be set before the fragment is created.
     */
    public static SubTopicLessonFragment newInstance(Navigation navigation, String categoryTitle,
                                                     String categoryImageId,
                                                     int categoryProgress) {
        SubTopicLessonFragment fragment = new SubTopicLessonFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_NAVIGATION, navigation);
        bundle.putString(KEY_CATEGORY_NAME, categoryTitle);
        bundle.putInt(KEY_CATEGORY_PERCENT, categoryProgress);
        bundle.putString(KEY_CATEGORY_IMAGE, categoryImageId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null) {
            // Falls back to the app name when the arguments hold no title.
            categoryName = bundle.getString(KEY_CATEGORY_NAME, getString(R.string.app_name));
            categoryProgress = bundle.getInt(KEY_CATEGORY_PERCENT, 0);
            imageId = bundle.getString(KEY_CATEGORY_IMAGE, null);

            navigation = bundle.getParcelable(KEY_NAVIGATION);
            // Rewriting the stored argument does not affect the navigation field, which keeps the
            // sub-category id for this first load. Only a recreated fragment sees the trimmed
            // version.
            if(navigation != null){
                // Keep only tab and category in the arguments so the sub category is not reopened on recreation
                bundle.putParcelable(KEY_NAVIGATION, new Navigation.NavigationBuilder()
                        .setTabId(navigation.getTabId())
                        .setCategoryId(navigation.getCategoryId())
                        .build());
            }
        }
        // A new presenter is built on every onCreate, including after recreation, and it shares
        // the application's category and user repositories.
        CdrApplication application = (CdrApplication) getActivity().getApplication();
        GetSubCategoryWithLessonList subCategoryWithLessonList = new GetSubCategoryWithLessonList(application.getCategoryRepository());
        IsPremium isPremiumCase = new IsPremium(application.getUserRepository());
        SubTopicLessonItemModelDataMapper dataMapper = new SubTopicLessonItemModelDataMapper();
        subTopicLessonPresenter = new SubTopicLessonPresenter(subCategoryWithLessonList, isPremiumCase, dataMapper);
        if(savedInstanceState != null){
            // Restores the position written by onSaveInstanceState; renderSubTopicLessonList
            // applies it later.
            scrollPosition = savedInstanceState.getInt(STATE_CURRENT_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_simple_recycler_with_toolbar, container, false);
        initToolbar(fragmentView);
        bindView(fragmentView);
        fillView();
        return fragmentView;
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returns a zero-length, non-null Animation so the transaction's animation is replaced and
        // the switch looks instant.
        if (disableTransitionAnimations) {
            Animation animation = new Animation() {};
            animation.setDuration(0);
            return animation;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @Override
    public void enableTransitionAnimation() {
        this.disableTransitionAnimations = false;
    }

    @Override
    public void disableTransitionAnimation() {
        this.disableTransitionAnimations = true;
    }

    private void initToolbar(View fragmentView) {
        if (getActivity() != null) {
            Toolbar toolbar = fragmentView.findViewById(R.id.toolbar);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(categoryName);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    private void bindView(View fragmentView) {
        lessonsRecycler = fragmentView.findViewById(R.id.recycler);
        loadingView = fragmentView.findViewById(R.id.loading_view);
    }

    private void fillView() {
        // onPremiumBannerClick is passed as a Kotlin function type, which is why it returns Unit.
        subTopicLessonAdapter = new SubTopicLessonAdapter(imageId, categoryProgress, onSubTopicClickListener, this::onPremiumBannerClick);
        // The column count comes from a resource, so it can differ by screen configuration.
        lessonsRecycler.setLayoutManager(new StaggeredGridLayoutManager(getResources().getInteger(R.integer.nb_columns_list), StaggeredGridLayoutManager.VERTICAL));
        lessonsRecycler.addItemDecoration(new VerticalSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.size_four)));
        lessonsRecycler.setAdapter(subTopicLessonAdapter);
        if (getContext() != null) {
            // Tints the indeterminate spinner with the accent colour, but only while a context is
            // attached.
            loadingView.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        }
    }

    private Unit onPremiumBannerClick() {
        // Does nothing when the host activity does not implement OnPremiumClickListener.
        if (getActivity() instanceof OnPremiumClickListener) {
            ((OnPremiumClickListener) getActivity()).onPremiumClicked();
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list reloads on every start, so progress changed on the lesson screens shows when
        // the user returns.
        loadCategoryList();
    }

    @Override
    public void refreshCategoryProgress() {
        loadCategoryList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Premium and coach state are checked again on resume, when the fragment is unhidden and
        // when the visibility hint changes.
        loadPremiumAssisted();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            hiddenCoach();
        }else{
            loadPremiumAssisted();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadPremiumAssisted();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the coach and cancels the adapter's pending media requests while the fragment is
        // not in the foreground.
        hiddenCoach();
        if(subTopicLessonAdapter != null) {
            subTopicLessonAdapter.cancelRequestMedia();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A staggered grid returns one position per span, and index 0 is the first fully visible
        // item in the first span. When no item is fully visible it is RecyclerView.NO_POSITION,
        // which is -1, the same value as "no saved position".
        int[] positions = ((StaggeredGridLayoutManager) lessonsRecycler.getLayoutManager()).findFirstCompletelyVisibleItemPositions(null);
        outState.putInt(STATE_CURRENT_POSITION, positions[0]);
        super.onSaveInstanceState(outState);
    }

    private void loadCategoryList() {
        // The presenter gets this view, the user id from the application and the category id from
        // the current navigation.
        this.subTopicLessonPresenter.initialize(this,
                ((CdrApplication) (getActivity().getApplication())).getUserCdrId(),
                navigation.getCategoryId());
    }

    @Override
    public void renderSubTopicLessonList(Collection<SubTopicLessonItemModel> subTopicItemModelList, Boolean userIsPremium) {
        if (subTopicItemModelList != null) {
            this.subTopicLessonAdapter.setDataList(subTopicItemModelList, userIsPremium);
            // The saved position is applied once and then reset, so later reloads from onStart or
            // refreshCategoryProgress do not jump back to it.
            if(scrollPosition != -1){
                this.lessonsRecycler.getLayoutManager().scrollToPosition(this.scrollPosition);
                scrollPosition = -1;
            }
            // Deep link: the list is on screen now, so the pending sub-category is opened on top
            // of it.
            if(navigation.getSubCategoryId() > 0){
                newNavigation(navigation);
            }
        }
    }

    @Override
    public void renderSubTopicLesson(SubTopicLessonItemModel subTopicItemModel) {
        // In the deep-link case the pending navigation is used as it is, then cut back to tab and
        // category. Later renders after each onStart would otherwise open the same sub-category
        // again.
        if(navigation.getSubCategoryId() > 0){
            displayLessonListFragment(navigation, subTopicItemModel.getName(), subTopicItemModel.getProgress());
            navigation = new Navigation.NavigationBuilder()
                .setTabId(navigation.getTabId())
                .setCategoryId(navigation.getCategoryId())
                .build();
        }else{
            // After a normal tap, the target Navigation is built from the tapped item's id.
            displayLessonListFragment(new Navigation.NavigationBuilder()
                .setTabId(navigation.getTabId())
                    .setCategoryId(navigation.getCategoryId())
                    .setSubCategoryId(subTopicItemModel.getId())
                    .build(), subTopicItemModel.getName(), subTopicItemModel.getProgress());
        }
    }

    private void displayLessonListFragment(Navigation navigation, String subTopicName, int progress) {
        // The tag joins LessonListFragment.TAG with the navigation's string form, so each target
        // gets its own tag and an existing instance is reused instead of created again.
        String fragmentTag = LessonListFragment.TAG + navigation.toString();

        if (getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(fragmentTag);
            if (fragment == null) {
                fragment = LessonListFragment.newInstance(navigation, subTopicName, progress);
            }
            FragmentUtils.displayFragment(getActivity(), fragmentTag, fragment);
        }
    }

    @Override
    public void onStop() {
        // The presenter stops before the fragment's own onStop runs.
        this.subTopicLessonPresenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Pending subscriptions, the presenter and the adapter are released together with the
        // view.
        compositeDisposable.clear();
        this.subTopicLessonPresenter.onDestroy();
        if (subTopicLessonAdapter != null) {
            subTopicLessonAdapter.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    protected void coachVisible(boolean visible) {
        if (visible) {
            showCoach();
            // With clipToPadding off, the extra bottom padding lets the last items scroll up above
            // the coach and stay visible.
            lessonsRecycler.setClipToPadding(false);
            lessonsRecycler.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.size_seventy));

            // Lifts Intercom's launcher by the bottom navigation bar's height.
            Intercom.client().setBottomPadding(getResources().getDimensionPixelSize(R.dimen.bottom_nav_bar_height));
        } else {
            hiddenCoach();
            lessonsRecycler.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void showError(String message) {
        Snackbar.make(requireActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showErrorInternet() {
        Snackbar.make(requireActivity().findViewById(android.R.id.content), this.getString(R.string.no_network_connection), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showLoading() {
        // The spinner is shown only while the list is empty, so reloads over existing data do not
        // flash it.
        if (subTopicLessonAdapter.getItemCount() == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void newNavigation(Navigation newNavigation) {
        // The sub-category id stays in navigation so that renderSubTopicLesson takes its deep-link
        // branch and then clears it.
        this.navigation = newNavigation;
        if(subTopicLessonPresenter != null){
            this.subTopicLessonPresenter.onSubTopicLessonClicked(newNavigation.getSubCategoryId());
        }
    }
}
