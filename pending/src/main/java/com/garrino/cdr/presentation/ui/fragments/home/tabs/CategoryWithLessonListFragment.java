/*
 * Shows the lesson categories as a staggered grid and opens a lesson list for the category the
 * user picks, or for a category named in the fragment's Navigation argument. onCreate builds the
 * presenter from the application's category repository, a use case and a mapper, and onStart asks
 * it to load. The presenter answers through the view callbacks: showLoading and hideLoading,
 * renderSubCategoryWithLessonList for the grid, and renderCategoryWithLesson for the category to
 * open. The navigation field is shared state between these steps. A positive category id in it
 * makes the first grid render request that category, and it is reset to tab-only once that
 * category has been opened.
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
import com.garrino.cdr.domain.category.interactors.GetSubCategoryWithLessonList;
import com.garrino.cdr.domain.category.repository.CategoryRepository;
import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.model.learning.CategoryWithLessonItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.CategoryWithLessonItemModelDataMapper;
import com.garrino.cdr.presentation.presenter.SubCategoryWithLessonListPresenter;
import com.garrino.cdr.presentation.ui.adapters.CategoryWithLessonAdapter;
import com.garrino.cdr.presentation.ui.fragments.base.CoachFragment;
import com.garrino.cdr.presentation.ui.fragments.base.OnPremiumClickListener;
import com.garrino.cdr.presentation.ui.fragments.home.NavigationProvider;
import com.garrino.cdr.presentation.utils.FragmentUtils;
import com.garrino.cdr.presentation.view.SubCategoryWithLessonListView;
import com.cyvivik.garrino.codedelaroute.R;

import java.util.Collection;

public class CategoryWithLessonListFragment extends CoachFragment implements SubCategoryWithLessonListView, NavigationProvider
{

    /**
     * Also passed to the analytics engine as the screen identifier in sendLog.
     */
    private static final String TAG = "CategoryWithLessonListFragment";

    /**
     * Bundle keys: the first is for the fragment arguments, the second for the saved instance
     * state.
     */
    private static final String KEY_NAVIGATION = "KEY_NAVIGATION";
    private static final String STATE_CURRENT_POSITION = "CURRENT_POSITION";

    private RecyclerView categoryRecycler;
    private ProgressBar loadingView;

    // Adapter
    private CategoryWithLessonAdapter categoryWithLessonAdapter;

    // Presenter
    private SubCategoryWithLessonListPresenter subCategoryWithLessonListPresenter;

    // Listeners
    private final CategoryWithLessonAdapter.OnItemClickListener onItemClickListener = new CategoryWithLessonAdapter.OnItemClickListener() {
        @Override
        public void onCategoryItemClicked(CategoryWithLessonItemModel categoryWithLessonItemModel) {
            // Null guard, so a click that arrives before onCreate has built the presenter, or a
            // click on an empty row, does nothing.
            if (subCategoryWithLessonListPresenter != null && categoryWithLessonItemModel != null) {
                subCategoryWithLessonListPresenter.onSubCategoryClicked(categoryWithLessonItemModel);
            }
        }
    };

    /**
     * Holds the tab id and an optional category id. It is read from the arguments in onCreate,
     * replaced by newNavigation, and cut back to the tab id alone after renderCategoryWithLesson
     * has used its category.
     */
    private Navigation navigation;
    /**
     * -1 means there is no position to restore. It is set from saved state and used only once, by
     * the first list render.
     */
    private int scrollPosition = -1;

    /**
     * Builds a Navigation that carries only the revision lessons tab id, so no category is
     * requested when the list first renders.
     */
    public static CategoryWithLessonListFragment newInstance()
    {
        Bundle args = new Bundle();
        Navigation navigation = new Navigation.NavigationBuilder()
                .setTabId(R.id.action_revision_lessons)
                .build();
        args.putParcelable(KEY_NAVIGATION, navigation);
        CategoryWithLessonListFragment fragment = new CategoryWithLessonListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the caller's Navigation as is. If it carries a positive category id, the first list
     * render opens that category's lessons.
     */
    public static CategoryWithLessonListFragment newInstance(Navigation navigation)
    {
        Bundle args = new Bundle();
        args.putParcelable(KEY_NAVIGATION, navigation);
        CategoryWithLessonListFragment fragment = new CategoryWithLessonListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * onResume and setUserVisibleHint both log and refresh the premium state. sendLog's own guard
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
     * A hint can arrive while the fragment is not yet shown, and isVisible is false then, so both
     * checks are needed to avoid logging a screen the user cannot see.
     */
    private void sendLog() {
        if (getUserVisibleHint() && isVisible()) {
            CDRApplication.getAnalyticsEngine().logDisplayScreen(
                    getActivity(),
                    TAG,
                    "Cours");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is built here, not in onCreateView, so it survives the view being
        // destroyed and rebuilt while the fragment lives.
        CategoryRepository categoryRepository = CDRApplication.getCategoryRepository();

        GetSubCategoryWithLessonList getSubCategoryWithLessonList = new GetSubCategoryWithLessonList(categoryRepository);

        CategoryWithLessonItemModelDataMapper dataMapper = new CategoryWithLessonItemModelDataMapper();

        subCategoryWithLessonListPresenter = new SubCategoryWithLessonListPresenter(
                getSubCategoryWithLessonList,
                dataMapper
        );

        if (savedInstanceState != null) {
           scrollPosition = savedInstanceState.getInt(STATE_CURRENT_POSITION);
        }

        // The stored argument is overwritten with a tab-only Navigation. If the fragment is later
        // recreated from its arguments, it will not open the same category again.
        if(getArguments() != null) {
            this.navigation = getArguments().getParcelable(KEY_NAVIGATION);
            getArguments().putParcelable(KEY_NAVIGATION, new Navigation.NavigationBuilder()
                    .setTabId(navigation.getTabId())
                    .build());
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
     * hosting activity implements it.
     */
    private void fillView() {
        categoryWithLessonAdapter = new CategoryWithLessonAdapter();
        categoryWithLessonAdapter.setOnItemClickListener(onItemClickListener);
        if (getActivity() instanceof OnPremiumClickListener) {
            categoryWithLessonAdapter.setOnPremiumClickListener((OnPremiumClickListener) getActivity());
        }
        // The column count comes from an integer resource, so it can differ by device
        // configuration.
        categoryRecycler.setLayoutManager(new StaggeredGridLayoutManager(getResources().getInteger(R.integer.nb_columns_category), StaggeredGridLayoutManager.VERTICAL));
        categoryRecycler.setAdapter(categoryWithLessonAdapter);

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
        if (categoryWithLessonAdapter != null) {
            categoryWithLessonAdapter.cancelRequestMedia();
        }
    }

    /**
     * Saves the first fully visible position of the first column. The call returns one entry per
     * span, and index 0 is that first column. With no rows shown it yields -1, the same sentinel
     * as "nothing to restore". When there is no view, a position still waiting to be restored is
     * kept.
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
        subCategoryWithLessonListPresenter.initialize(this, 147);
    }

    /**
     * Detaching the adapter lets the RecyclerView release it and its holders once the view is
     * gone.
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
        subCategoryWithLessonListPresenter.onStop();

        super.onStop();
    }

    /**
     * Drops the activity reference held by the adapter before the presenter is destroyed.
     */
    @Override
    public void onDestroy() {
        if (categoryWithLessonAdapter != null) {
            categoryWithLessonAdapter.setOnPremiumClickListener(null);
        }
        subCategoryWithLessonListPresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * A null collection is ignored. Otherwise the grid is filled, a saved scroll position is
     * applied once and reset to -1 so later reloads from onStart do not jump, and a pending
     * category id is handed to newNavigation.
     */
    @Override
    public void renderSubCategoryWithLessonList(Collection<CategoryWithLessonItemModel> categoryWithLessonItemModelCollection) {
        if (categoryWithLessonItemModelCollection != null)
        {
            categoryWithLessonAdapter.setDataList(categoryWithLessonItemModelCollection);

            if(scrollPosition != -1) {
                categoryRecycler.getLayoutManager().scrollToPosition(scrollPosition);
                scrollPosition = -1;
            }
            if(navigation.getCategoryId() > 0) {
                newNavigation(navigation);
            }
        }
    }

    /**
     * Example: navigation with tab T and category 12 opens the lessons of 12 under that
     * navigation, then becomes tab T only, so the next list render does not reopen 12. With no
     * category id, the clicked model's id and name are used to build a new navigation.
     */
    @Override
    public void renderCategoryWithLesson(CategoryWithLessonItemModel categoryModel) {
        if(navigation.getCategoryId() > 0) {
            displayLessonListFragment(navigation, categoryModel.getName());
            navigation = new Navigation.NavigationBuilder()
                    .setTabId(navigation.getTabId())
                    .build();
        } else {
            displayLessonListFragment(new Navigation.NavigationBuilder()
                    .setTabId(navigation.getTabId())
                    .setCategoryId(categoryModel.getId())
                    .build(),
                    categoryModel.getName());
        }
    }

    /**
     * The tag joins the lesson list tag with navigation.toString(), so an equal navigation finds
     * and reuses an existing fragment instead of creating a second one.
     */
    private void displayLessonListFragment(@NonNull Navigation navigation, @NonNull String categoryName) {
        String tag = LessonListFragment.TAG + navigation.toString();

        if (getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                fragment = LessonListFragment.newInstance(navigation, categoryName);
            }

            FragmentUtils.displayFragment(getActivity(), tag, fragment);
        }
    }

    /**
     * While the coach is visible, bottom padding is added. Turning clipToPadding off lets rows
     * still scroll through that padded area.
     */
    @Override
    protected void coachVisible(boolean visible) {
        if (visible) {
            categoryRecycler.setClipToPadding(false);
            categoryRecycler.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.size_seventy));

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
        if (categoryWithLessonAdapter.getItemCount() == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Stores the request and asks the presenter for the category by id. The answer comes back
     * through renderCategoryWithLesson.
     */
    @Override
    public void newNavigation(@NonNull Navigation navigation) {
        this.navigation = navigation;
        if(subCategoryWithLessonListPresenter != null) {
            subCategoryWithLessonListPresenter.onSubCategoryClicked(navigation.getCategoryId());
        }
    }
}
