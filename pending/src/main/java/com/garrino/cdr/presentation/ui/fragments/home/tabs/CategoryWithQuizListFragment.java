/*
 * Shows the quiz categories as a staggered grid and opens a quiz list, or a topic screen, for the
 * category the user picks. onCreate builds the presenter from the application's category
 * repository, a use case and a mapper. onStart calls initialize with this fragment as the view.
 * The presenter reports back through showLoading and hideLoading, renderSubCategoryWithQuiz for
 * the grid, and renderCategoryWithQuiz for a chosen category. A scroll position saved with the
 * instance state is restored once, after the first grid render.
 */
package com.garrino.cdr.presentation.ui.fragments.home.tabs;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garrino.cdr.CDRApplication;
import com.garrino.cdr.domain.category.interactors.GetSubCategoryWithQuizList;
import com.garrino.cdr.domain.category.repository.CategoryRepository;
import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.model.learning.CategoryWithQuizItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.CategoryWithQuizItemModelDataMapper;
import com.garrino.cdr.presentation.presenter.SubCategoryWithQuizListPresenter;
import com.garrino.cdr.presentation.ui.adapters.CategoryWithQuizAdapter;
import com.garrino.cdr.presentation.ui.fragments.base.CoachFragment;
import com.garrino.cdr.presentation.ui.fragments.base.OnPremiumClickListener;
import com.garrino.cdr.presentation.ui.fragments.home.NavigationProvider;
import com.garrino.cdr.presentation.utils.FragmentUtils;
import com.garrino.cdr.presentation.view.SubCategoryWithQuizListView;
import com.cyvivik.garrino.codedelaroute.R;

import io.intercom.android.sdk.Intercom;

import java.util.Collection;

public class CategoryWithQuizListFragment extends CoachFragment implements SubCategoryWithQuizListView, NavigationProvider
{

    /**
     * Also passed to the analytics engine as the screen identifier in sendLog.
     */
    private static final String TAG = "CategoryWithQuizListFragment";

    /**
     * Bundle key for the scroll position saved with the instance state.
     */
    private static final String STATE_CURRENT_POSITION = "CURRENT_POSITION";

    private RecyclerView categoryRecycler;
    private ProgressBar loadingView;

    // Adapter
    private CategoryWithQuizAdapter categoryWithQuizAdapter;

    // Presenter
    private SubCategoryWithQuizListPresenter subCategoryWithQuizListPresenter;

    // Listeners
    private final CategoryWithQuizAdapter.OnItemClickListener onItemClickListener = new CategoryWithQuizAdapter.OnItemClickListener() {
        @Override
        public void onCategoryItemClicked(CategoryWithQuizItemModel categoryWithQuizItemModel) {
            // Null guard, so a click that arrives before the presenter exists, or a click on an
            // empty row, does nothing.
            if (subCategoryWithQuizListPresenter != null && categoryWithQuizItemModel != null) {
                subCategoryWithQuizListPresenter.onSubCategoryClicked(categoryWithQuizItemModel);
            }
        }
    };

    /**
     * -1 means there is no position to restore. It is set from saved state and used only once, by
     * the first grid render.
     */
    private int scrollPosition = -1;

    /**
     * Takes no arguments; this screen keeps no navigation state.
     */
    public static CategoryWithQuizListFragment newInstance()
    {
        return new CategoryWithQuizListFragment();
    }

    /**
     * onResume and setUserVisibleHint both log and refresh the premium state. sendLog's guard
     * means only a call made while the fragment is both hinted visible and actually shown produces
     * a log.
     */
    @Override
    public void onResume() {
        super.onResume();
        sendLog();
        loadPremiumAssisted();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        sendLog();
        loadPremiumAssisted();
    }

    /**
     * A hint can arrive before the fragment is shown, and isVisible is false then, so a screen the
     * user cannot see is not logged.
     */
    private void sendLog() {
        if (getUserVisibleHint() && isVisible()) {
            CDRApplication.getAnalyticsEngine().logDisplayScreen(
                    getActivity(),
                    TAG,
                    "Tests");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is built here so it outlives view destruction and recreation.
        CategoryRepository categoryRepository = CDRApplication.getCategoryRepository();

        GetSubCategoryWithQuizList getSubCategoryWithQuizList = new GetSubCategoryWithQuizList(categoryRepository);

        CategoryWithQuizItemModelDataMapper dataMapper = new CategoryWithQuizItemModelDataMapper();

        subCategoryWithQuizListPresenter = new SubCategoryWithQuizListPresenter(
                getSubCategoryWithQuizList,
                dataMapper
        );

        if (savedInstanceState != null) {
           scrollPosition = savedInstanceState.getInt(STATE_CURRENT_POSITION);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_recycler, container, false);

        bindView(view);

        fillView();

        return view;
    }

    private void bindView(View view) {
        categoryRecycler = (RecyclerView) view.findViewById(R.id.recycler);
        loadingView = (ProgressBar) view.findViewById(R.id.loading);
    }

    /**
     * A new adapter is made for every created view. The premium listener is attached only when the
     * activity implements it.
     */
    private void fillView() {
        categoryWithQuizAdapter = new CategoryWithQuizAdapter();
        categoryWithQuizAdapter.setOnItemClickListener(onItemClickListener);
        if (getActivity() instanceof OnPremiumClickListener) {
            categoryWithQuizAdapter.setOnPremiumClickListener((OnPremiumClickListener) getActivity());
        }
        categoryRecycler.setLayoutManager(new StaggeredGridLayoutManager(getResources().getInteger(R.integer.nb_columns_category), StaggeredGridLayoutManager.VERTICAL));
        categoryRecycler.setAdapter(categoryWithQuizAdapter);

        if (getContext() != null) {
            loadingView.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(getContext(), com.garrino.api.digiAuth.R.color.colorAccent),
                    PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * The list is requested on every start, so coming back to the fragment reloads it.
     */
    @Override
    public void onStart() {
        super.onStart();

        loadCategoryList();
    }

    /**
     * Cancels media loads started by the adapter while the fragment is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Cancel all request
        if (categoryWithQuizAdapter != null) {
            categoryWithQuizAdapter.cancelRequestMedia();
        }
    }

    /**
     * Saves the first fully visible position of the first column, or -1 when no row is fully
     * shown. Without a view, a position still waiting to be restored is kept.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (categoryRecycler != null) {
            outState.putInt(STATE_CURRENT_POSITION, ((StaggeredGridLayoutManager) categoryRecycler.getLayoutManager()).findFirstCompletelyVisibleItemPositions(null)[0]);
        } else {
            outState.putInt(STATE_CURRENT_POSITION, scrollPosition);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Registers this fragment as the presenter's view and starts the load.
     */
    private void loadCategoryList()
    {
        subCategoryWithQuizListPresenter.initialize(this, 160);
    }

    /**
     * Detaching the adapter lets the RecyclerView release it once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Remove the adapter
        categoryRecycler.setAdapter(null);
    }

    /**
     * The presenter is stopped before the fragment's own stop runs.
     */
    @Override
    public void onStop() {
        subCategoryWithQuizListPresenter.onStop();

        super.onStop();
    }

    @Override
    public void onDestroy() {
        subCategoryWithQuizListPresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * A null collection is ignored. A saved scroll position is applied once and reset to -1 so
     * later reloads from onStart keep the user's place.
     */
    @Override
    public void renderSubCategoryWithQuiz(Collection<CategoryWithQuizItemModel> categoryWithQuizItemModelCollection) {
        if (categoryWithQuizItemModelCollection != null)
        {
            categoryWithQuizAdapter.setDataList(categoryWithQuizItemModelCollection);

            if(scrollPosition != -1) {
                categoryRecycler.getLayoutManager().scrollToPosition(scrollPosition);
                scrollPosition = -1;
            }
        }
    }

    /**
     * A category with subcategories opens the topic screen. One with zero subcategories opens its
     * quiz list directly. Example: a count of 3 goes to the topic screen, a count of 0 goes to the
     * quiz list.
     */
    @Override
    public void renderCategoryWithQuiz(CategoryWithQuizItemModel categoryWithQuizItemModel) {
        if (categoryWithQuizItemModel.getNbSubCategories() > 0) {
            displayTopicQuizFragment(categoryWithQuizItemModel.getId(), categoryWithQuizItemModel.getName());
        } else {
            displayQuizListFragment(categoryWithQuizItemModel.getId(), categoryWithQuizItemModel.getName());
        }
    }

    /**
     * The tag joins the quiz list tag with the category id, so reopening the same category reuses
     * the fragment already registered under that tag.
     */
    private void displayQuizListFragment(int categoryId, @NonNull String categoryName) {
        String tag = QuizListFragment.TAG + categoryId;

        if (getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                fragment = QuizListFragment.newInstance(categoryId, categoryName);
            }

            FragmentUtils.displayFragment(getActivity(), tag, fragment);
        }
    }

    /**
     * Same lookup-or-create step as displayQuizListFragment, keyed by the topic screen's tag plus
     * the category id.
     */
    private void displayTopicQuizFragment(int categoryId, @NonNull String categoryName) {
        String tag = TopicQuizFragment.TAG + categoryId;

        if (getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                fragment = TopicQuizFragment.newInstance(categoryId, categoryName);
            }

            FragmentUtils.displayFragment(getActivity(), tag, fragment);
        }
    }

    /**
     * While the coach is visible, bottom padding is added with clipToPadding off so rows scroll
     * through it. Intercom's launcher is raised by the bottom navigation bar's height, and hiding
     * the coach does not lower it again.
     */
    @Override
    protected void coachVisible(boolean visible) {
        if (visible) {
            categoryRecycler.setClipToPadding(false);
            categoryRecycler.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.size_seventy));
            Intercom.client().setBottomPadding(getResources().getDimensionPixelSize(R.dimen.bottom_nav_bar_height));
        } else {
            categoryRecycler.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void showError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The spinner is shown only for an empty grid, so a reload over rows already on screen does
     * not cover them.
     */
    @Override
    public void showLoading() {
        if (categoryWithQuizAdapter.getItemCount() == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Navigation requests are accepted but ignored here.
     */
    @Override
    public void newNavigation(@NonNull Navigation navigation) {
    }
}
