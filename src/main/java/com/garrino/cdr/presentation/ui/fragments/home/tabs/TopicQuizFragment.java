/*
 * Shows the tests tab as a toolbar over a staggered grid of quiz topics in the theme-series
 * section, and opens the screen for a chosen topic. onCreate builds a TopicQuizPresenter but does
 * not initialize it; each onStart initializes it with the view, the user id and a root category
 * taken from the stored exam type. Results come back through renderTopicQuizList, and taps go from
 * the adapter listener to the presenter and back through renderTopicQuiz. The navigation field
 * carries tab, section and a pending category id; a pending category is replayed once the list
 * loads and then cleared to tab and section.
 */
package com.garrino.cdr.presentation.ui.fragments.home.tabs;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.data.utils.CdrUtilsKt;
import com.garrino.cdr.domain.category.interactor.GetSubCategoryWithQuizList;
import com.garrino.cdr.domain.user.interactor.IsPremium;
import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.model.core.QuizSection;
import com.garrino.cdr.presentation.model.learning.TopicQuizItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.CategoryWithQuizItemModelDataMapper;
import com.garrino.cdr.presentation.presenter.TopicQuizPresenter;
import com.garrino.cdr.presentation.ui.adapters.TopicQuizAdapter;
import com.garrino.cdr.presentation.ui.fragments.base.CoachFragment;
import com.garrino.cdr.presentation.ui.fragments.base.OnPremiumClickListener;
import com.garrino.cdr.presentation.ui.fragments.home.NavigationProvider;
import com.garrino.cdr.presentation.utils.FragmentUtils;
import com.garrino.cdr.presentation.view.TopicQuizListView;
import com.garrino.cdr.utils.SharedPrefUtilsKt;
import com.google.android.material.snackbar.Snackbar;
import com.cyvivik.garrino.codedelaroute.R;

import io.intercom.android.sdk.Intercom;

import java.util.Collection;

import kotlin.Unit;

public class TopicQuizFragment extends CoachFragment implements TopicQuizListView, NavigationProvider {

    /**
     * Package-private, so only classes in this package can build back-stack tags from it.
     */
    static final String TAG = "TopicQuizFragment";

    private static final String STATE_CURRENT_POSITION = "CURRENT_POSITION";
    private static final String KEY_NAVIGATION = "KEY_NAVIGATION";

    private RecyclerView categoryRecycler;
    private ProgressBar loadingView;

    private TopicQuizAdapter categoryWithQuizAdapter;
    private TopicQuizPresenter subCategoryWithQuizListPresenter;

    private int scrollPosition = RecyclerView.NO_POSITION;

    private Navigation navigation;

    /**
     * Default entry for the tests tab in the THEME_SERIES section, with no category pending.
     */
    public static TopicQuizFragment newInstance() {
        Navigation navigation = new Navigation.NavigationBuilder()
                .setTabId(R.id.tab_tests)
                .setSection(QuizSection.THEME_SERIES)
                .build();
        return TopicQuizFragment.newInstance(navigation);
    }

    public static TopicQuizFragment newInstance(Navigation navigation) {
        TopicQuizFragment fragment = new TopicQuizFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_NAVIGATION, navigation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPremiumAssisted();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadPremiumAssisted();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment is attached and the application class is CdrApplication.
        CdrApplication application = (CdrApplication) getActivity().getApplication();
        //request
        GetSubCategoryWithQuizList requestCategoryWithQuiz = new GetSubCategoryWithQuizList(application.getCategoryRepository());
        IsPremium requestIsPremium = new IsPremium(application.getUserRepository());


        //mapper
        CategoryWithQuizItemModelDataMapper mapper = new CategoryWithQuizItemModelDataMapper();

        // Only constructed here; loadCategoryList attaches the view and parameters on each
        // onStart.
        subCategoryWithQuizListPresenter = new TopicQuizPresenter(
                requestCategoryWithQuiz,
                requestIsPremium,
                mapper);

        /* if rotation */
        if (savedInstanceState != null) {
            // Applied in renderTopicQuizList once data exists.
            scrollPosition = savedInstanceState.getInt(STATE_CURRENT_POSITION);
        }

        if (getArguments() != null) {
            // Always taken from the arguments, so a navigation set earlier through newNavigation
            // is overwritten here.
            navigation = getArguments().getParcelable(KEY_NAVIGATION);
            // Keeps the tab and section but drops the category id, so a fragment rebuilt from
            // these arguments does not reopen the topic.
            getArguments().putParcelable(KEY_NAVIGATION, new Navigation.NavigationBuilder()
                    .setTabId(navigation.getTabId())
                    .setSection(navigation.getSection())
                    .build());
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_simple_recycler_with_toolbar, container, false);
        initToolbar(view);
        bindView(view);
        fillView();
        return view;
    }

    /**
     * Makes this layout's toolbar the activity's support action bar on each view creation, with
     * the theme-series title and an up arrow.
     */
    private void initToolbar(View view) {
        if (getActivity() != null) {
            Toolbar toolbar = view.findViewById(com.garrino.data.R.id.toolbar);
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
            ActionBar mSupportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (mSupportActionBar != null) {
                mSupportActionBar.setTitle(getString(R.string.theme_series_title));
                mSupportActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    private void bindView(View view) {
        categoryRecycler = view.findViewById(com.garrino.data.R.id.recycler);
        loadingView = view.findViewById(R.id.loading);
    }

    private void fillView() {
        // The adapter receives this::onPremiumClick as a Kotlin function, which is why
        // onPremiumClick returns Unit.
        categoryWithQuizAdapter = new TopicQuizAdapter(this::onPremiumClick, onTopicClickListener, true);
        categoryRecycler.setLayoutManager(new StaggeredGridLayoutManager(getResources().getInteger(R.integer.nb_columns_category), StaggeredGridLayoutManager.VERTICAL));
        categoryRecycler.setAdapter(categoryWithQuizAdapter);

        if (getContext() != null) {
            loadingView.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        }
    }

    private Unit onPremiumClick() {
        if (getActivity() instanceof OnPremiumClickListener) {
            ((OnPremiumClickListener) getActivity()).onPremiumClicked();
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-initializes the presenter on every start, which also refreshes the list when the user
        // returns.
        loadCategoryList();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (categoryWithQuizAdapter != null) {
            categoryWithQuizAdapter.cancelRequestMedia();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the first fully visible item of the first column. NO_POSITION is saved when none
        // is fully visible, and nothing is then restored.
        outState.putInt(STATE_CURRENT_POSITION, ((StaggeredGridLayoutManager) categoryRecycler.getLayoutManager()).findFirstCompletelyVisibleItemPositions(null)[0]);
        super.onSaveInstanceState(outState);
    }

    private void loadCategoryList() {
        // The root category is recomputed from the exam type in shared preferences at each call,
        // so a changed exam type takes effect on the next start.
        this.subCategoryWithQuizListPresenter.initialize(this,
                ((CdrApplication) getActivity().getApplication()).getUserCdrId(),
                CdrUtilsKt.getQuizRootCategoryId(SharedPrefUtilsKt.getExamType(getContext())));
    }

    @Override
    public void onStop() {
        // The presenter is stopped and destroyed before the matching super calls.
        this.subCategoryWithQuizListPresenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        this.subCategoryWithQuizListPresenter.onDestroy();
        super.onDestroy();
    }

    //region TopicQuizListView

    @Override
    public void renderTopicQuizList(Collection<TopicQuizItemModel> categoryWithQuizItemModelList, boolean isUserPremium) {
        if (categoryWithQuizItemModelList != null) {
            categoryWithQuizAdapter.setDataList(categoryWithQuizItemModelList, isUserPremium);
            // Applied once per recreation and then reset, so later onStart reloads keep the
            // current scroll.
            if (scrollPosition != RecyclerView.NO_POSITION) {
                categoryRecycler.getLayoutManager().scrollToPosition(scrollPosition);
                scrollPosition = RecyclerView.NO_POSITION;
            }

            // After loading, a pending category is replayed through newNavigation and reaches the
            // presenter's onSubCategoryClicked.
            if (navigation.getCategoryId() > 0) {
                newNavigation(navigation);
            }
        }
    }

    @Override
    public void renderTopicQuiz(TopicQuizItemModel categoryWithQuizItemModel) {
        // Sub-topics are checked first, before any pending navigation. An item with 2 sub-topics
        // opens the sub-topic screen by its own id, even if it came from a pending category.
        if (categoryWithQuizItemModel.getNbSubTopics() > 0) {
            //Topic Quiz had been clicked, open it now
            displayTopicQuizFragment(categoryWithQuizItemModel.getId(), categoryWithQuizItemModel.getName());
            // Pending state is cleared to tab and section, so the next list render does not open
            // the topic again.
            navigation = new Navigation.NavigationBuilder()
                    .setTabId(navigation.getTabId())
                    .setSection(navigation.getSection())
                    .build();
        } else if (navigation.getCategoryId() > 0) {

            // A pending category without sub-topics opens the quiz list with the stored
            // navigation, which already carries the category id and section.
            displayQuizListFragment(navigation, categoryWithQuizItemModel.getName());

            navigation = new Navigation.NavigationBuilder()
                    .setTabId(navigation.getTabId())
                    .setSection(navigation.getSection())
                    .build();

        } else {
            // For a tap, builds a navigation with the tapped item's id and keeps the field
            // unchanged.
            displayQuizListFragment(new Navigation.NavigationBuilder()
                    .setTabId(navigation.getTabId())
                    .setSection(navigation.getSection())
                    .setCategoryId(categoryWithQuizItemModel.getId())
                    .build(),
                    categoryWithQuizItemModel.getName());
        }
    }

    private void displayQuizListFragment(Navigation navigation, String categoryName) {
        // Tagging by the full navigation lets the same navigation reuse the existing
        // QuizListFragment.
        String backstackTag = QuizListFragment.TAG + navigation.toString();
        if (getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(backstackTag);
            if (fragment == null) {
                fragment = QuizListFragment.newInstance(navigation, categoryName);
            }

            FragmentUtils.displayFragment(getActivity(), backstackTag, fragment);
        }
    }

    private void displayTopicQuizFragment(int categoryId, String categoryName) {
        // The tag depends only on the category id. For example, id 7 always maps to the same
        // SubTopicQuizFragment, which is reused if already present.
        final String backstackTag = SubTopicQuizFragment.TAG + categoryId;
        if (getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(backstackTag);
            if (fragment == null) {
                fragment = SubTopicQuizFragment.newInstance(categoryId, categoryName);
            }
            FragmentUtils.displayFragment(getActivity(), backstackTag, fragment);
        }
    }

    @Override
    protected void coachVisible(boolean visible) {
        // This override also shows or hides the coach itself. While it is shown, the list gets
        // clear bottom padding and the Intercom launcher is lifted by the bottom navigation bar
        // height.
        if (visible) {
            showCoach();
            categoryRecycler.setClipToPadding(false);

            categoryRecycler.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.size_seventy));

            Intercom.client().setBottomPadding(getResources().getDimensionPixelSize(R.dimen.bottom_nav_bar_height));

        } else {
            hiddenCoach();
            categoryRecycler.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void showError(String message) {
        Snackbar.make(requireActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showErrorInternet() {
        Snackbar.make(requireActivity().findViewById(android.R.id.content), getString(R.string.no_network_connection), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showLoading() {
        // The spinner is shown only while the adapter is empty, so reloads over existing items do
        // not cover them.
        if (categoryWithQuizAdapter.getItemCount() == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }
    //endregion

    //region NavigationProvider
    @Override
    public void newNavigation(Navigation navigation) {

        // The field is stored first so that the render callback treats this navigation as pending.
        this.navigation = navigation;

        // Before onCreate the presenter is null; the stored navigation is then handled after the
        // list loads.
        if (subCategoryWithQuizListPresenter != null) {
            subCategoryWithQuizListPresenter.onSubCategoryClicked(navigation.getCategoryId());
        }
    }
    //endregion


    private final TopicQuizAdapter.OnTopicClickListener onTopicClickListener = new TopicQuizAdapter.OnTopicClickListener() {
        @Override
        public void onTopicClick(TopicQuizItemModel topic) {
            // Null taps or a missing presenter are ignored; otherwise the presenter answers
            // through renderTopicQuiz.
            if (subCategoryWithQuizListPresenter != null && topic != null) {
                subCategoryWithQuizListPresenter.onSubCategoryClicked(topic);
            }
        }
    };
}
