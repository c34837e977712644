/*
 * Shows the result screen for a failed exam: a header with the score and a score-dependent title,
 * above a two-column grid of subcategories limited to the IDs passed in the arguments. Arguments
 * are read in onCreate, views are bound and configured in onCreateView, and the list is requested
 * in onStart only while the adapter is still empty. The presenter calls back into this view
 * through showLoading, hideLoading, renderSubCategoryWithQuiz and showError. Tapping a grid item
 * goes through the presenter, and renderCategoryWithQuiz opens either a topic screen or a quiz
 * list. The header stays hidden until hideLoading fills it in, and the saved scroll position is
 * reapplied once data arrives.
 */
package com.garrino.cdr.etg.ui.fragments;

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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrino.cdr.CDRApplication;
import com.garrino.cdr.domain.category.interactors.GetSubCategoryWithQuizList;
import com.garrino.cdr.domain.category.repository.CategoryRepository;
import com.garrino.cdr.etg.ui.listener.EtgRefreshContainerListener;
import com.garrino.cdr.presentation.model.learning.CategoryWithQuizItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.CategoryWithQuizItemModelDataMapper;
import com.garrino.cdr.presentation.presenter.SubCategoryWithQuizListPresenter;
import com.garrino.cdr.presentation.ui.adapters.CategoryWithQuizAdapter;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.QuizListFragment;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.TopicQuizFragment;
import com.garrino.cdr.presentation.utils.FragmentUtils;
import com.garrino.cdr.presentation.view.SubCategoryWithQuizListView;
import com.garrino.learning.core.data.common.Select;
import com.cyvivik.garrino.codedelaroute.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EtgFailExamFragment extends Fragment implements SubCategoryWithQuizListView {

    public static final String TAG = EtgFailExamFragment.class.getSimpleName();

    /**
     * Argument keys written by buildFailBundle and read back in onCreate.
     */
    private static final String EXTRA_FAIL_MARK = "EXTRA_FAIL_MARK";
    private static final String EXTRA_CATEGORIES_TO_SELECT = "EXTRA_CATEGORIES_TO_SELECT";

    /**
     * Saved-state key for the first fully visible grid item, restored in onCreate.
     */
    private static final String STATE_CURRENT_POSITION = "CURRENT_POSITION";

    /**
     * Stays NO_POSITION unless a saved state supplied a value, and renderSubCategoryWithQuiz
     * scrolls only when it differs from NO_POSITION.
     */
    private int scrollPosition = RecyclerView.NO_POSITION;

    private View headerView;
    private TextView markView;
    private TextView titleView;
    private RecyclerView categoryRecycler;
    private ProgressBar loadingView;
    private Button searchSession;

    private SubCategoryWithQuizListPresenter subCategoryWithQuizListPresenter;
    private CategoryWithQuizAdapter categoryWithQuizAdapter;
    private List<Integer> categoriesToSelect;

    /**
     * Forwards a tapped grid item to the presenter, and does nothing when either the presenter or
     * the item is null.
     */
    private final CategoryWithQuizAdapter.OnItemClickListener onItemClickListener = new CategoryWithQuizAdapter.OnItemClickListener() {
        @Override
        public void onCategoryItemClicked(CategoryWithQuizItemModel categoryWithQuizItem) {
            if (subCategoryWithQuizListPresenter != null) {
                if (categoryWithQuizItem != null) {
                    subCategoryWithQuizListPresenter.onSubCategoryClicked(categoryWithQuizItem);
                }
            }
        }
    };

    /**
     * Score shown in the header and used to pick the title; it is -1 when the arguments lack the
     * mark, and it stays 0 when there are no arguments at all.
     */
    private int mark;

    /**
     * Builds the arguments this fragment expects, so the caller must set the returned bundle with
     * setArguments before the fragment is created.
     */
    public static Bundle buildFailBundle(int mark, ArrayList<Integer> categoriesToSelect) {
        Bundle confirmationBundle = new Bundle();
        confirmationBundle.putInt(EXTRA_FAIL_MARK, mark);
        confirmationBundle.putIntegerArrayList(EXTRA_CATEGORIES_TO_SELECT, categoriesToSelect);
        return confirmationBundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CDRApplication.getAnalyticsEngine().logDisplayScreen(getActivity(), TAG,
                "Examen_Resultat_Echoue");
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The -1 default lands in the lowest title band of getResIdStringFromMark and is what
            // gets logged to analytics.
            mark = arguments.getInt(EXTRA_FAIL_MARK, -1);
            CDRApplication.getAnalyticsEngine().logEvent("Examen_Echoue_Score", mark);
            categoriesToSelect = arguments.getIntegerArrayList(EXTRA_CATEGORIES_TO_SELECT);
        }

        // Each fragment instance builds its own presenter chain over the application-wide
        // repository, and onStop and onDestroy forward those lifecycle steps to it.
        CategoryRepository categoryRepository = CDRApplication.getCategoryRepository();
        GetSubCategoryWithQuizList getSubCategories = new GetSubCategoryWithQuizList(
                categoryRepository);
        CategoryWithQuizItemModelDataMapper categoryWithQuizItemModelDataMapper = new CategoryWithQuizItemModelDataMapper();
        subCategoryWithQuizListPresenter = new SubCategoryWithQuizListPresenter(getSubCategories,
                categoryWithQuizItemModelDataMapper);

        // The restored position is only applied after the list data is delivered, because
        // scrolling an empty grid has no target.
        if (savedInstanceState != null) {
            scrollPosition = savedInstanceState.getInt(STATE_CURRENT_POSITION);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is not attached here; the container adds it, and the fields must be bound
        // before fillView uses them.
        View view = inflater.inflate(R.layout.fragment_etg_fail, container, false);
        bindView(view);
        fillView();
        return view;
    }

    private void bindView(View view) {
        headerView = view.findViewById(R.id.header_container);
        categoryRecycler = view.findViewById(R.id.recycler);
        // Turns off nested scrolling so the grid does not take part in nested scrolling with its
        // enclosing layout.
        categoryRecycler.setNestedScrollingEnabled(false);
        loadingView = view.findViewById(R.id.loading);
        markView = view.findViewById(R.id.etg_fail_mark);
        titleView = view.findViewById(R.id.etg_fail_title);
        searchSession = view.findViewById(R.id.etg_fail_new_booking_access);
    }

    private void fillView() {
        // A new adapter is created each time the view is created, so after the view is recreated
        // the adapter is empty and onStart fetches the list again.
        categoryWithQuizAdapter = new CategoryWithQuizAdapter(false);
        categoryWithQuizAdapter.setOnItemClickListener(onItemClickListener);

        // Two columns laid out vertically, so items alternate between the columns as the grid
        // fills.
        categoryRecycler.setLayoutManager(
                new StaggeredGridLayoutManager(2,
                        StaggeredGridLayoutManager.VERTICAL));
        categoryRecycler.setAdapter(categoryWithQuizAdapter);
        // Tints the spinner with the accent colour, and skips the tint when no context is
        // available.
        if (getContext() != null) {
            loadingView.getIndeterminateDrawable()
                    .setColorFilter(ContextCompat.getColor(getContext(),
                            com.garrino.api.digiAuth.R.color.colorAccent),
                            PorterDuff.Mode.SRC_IN);
        }

        // The button does nothing unless the parent fragment implements
        // EtgRefreshContainerListener.
        searchSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof EtgRefreshContainerListener) {
                    ((EtgRefreshContainerListener) parentFragment).displayMap();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading only when the adapter is empty keeps an already-filled list from being fetched
        // again when the fragment restarts.
        if (categoryWithQuizAdapter != null && categoryWithQuizAdapter.getItemCount() == 0) {
            loadCategoryList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (categoryWithQuizAdapter != null) {
            // Cancels media requests started by the adapter while the fragment is not in the
            // foreground.
            categoryWithQuizAdapter.cancelRequestMedia();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Passing null lets the layout manager allocate one slot per span, and index 0 is the
        // first column's first fully visible item.
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) categoryRecycler.getLayoutManager();
        outState.putInt(STATE_CURRENT_POSITION, layoutManager.findFirstCompletelyVisibleItemPositions(null)[0]);
        super.onSaveInstanceState(outState);
    }

    private void loadCategoryList() {
        // Converts the selected IDs to an array and passes them with Select.IN, together with 160
        // as given, so only those subcategories are requested.
        subCategoryWithQuizListPresenter.initialize(this, 160,
                categoriesToSelect.toArray(new Integer[categoriesToSelect.size()]), Select.IN);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter when the view is destroyed stops the recycler from referencing it,
        // since a new adapter is made for the next view.
        categoryRecycler.setAdapter(null);
    }

    @Override
    public void onStop() {
        // The presenter is stopped before the fragment's own onStop runs.
        this.subCategoryWithQuizListPresenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        this.subCategoryWithQuizListPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void renderSubCategoryWithQuiz(Collection<CategoryWithQuizItemModel> categories) {
        // A null collection is ignored, so the grid keeps its current contents.
        if (categories != null) {
            categoryWithQuizAdapter.setDataList(categories);
            if (scrollPosition != RecyclerView.NO_POSITION) {
                categoryRecycler.getLayoutManager()
                        .scrollToPosition(scrollPosition);
            }
        }
    }

    @Override
    public void renderCategoryWithQuiz(CategoryWithQuizItemModel categoryWithQuizItem) {
        // Chooses the screen by subcategory count: with 3 subcategories it opens
        // TopicQuizFragment, and with 0 it opens QuizListFragment.
        if (categoryWithQuizItem.getNbSubCategories() > 0) {
            displayTopicQuizFragment(categoryWithQuizItem.getId(),
                    categoryWithQuizItem.getName());
        } else {
            displayQuizListFragment(categoryWithQuizItem.getId(),
                    categoryWithQuizItem.getName());
        }
    }

    private void displayQuizListFragment(int categoryId, String categoryName) {
        if (getActivity() != null) {
            // The tag includes the category id, so for id 12 the tag is QuizListFragment.TAG
            // followed by 12, and an existing fragment with that tag is reused instead of a new
            // one being created.
            String quizListFragmentTag = QuizListFragment.TAG + categoryId;
            Fragment fragment = getActivity().getSupportFragmentManager()
                    .findFragmentByTag(quizListFragmentTag);
            if (fragment == null) {
                fragment = QuizListFragment.newInstance(categoryId, categoryName);
            }
            FragmentUtils.displayFragment(getActivity(), quizListFragmentTag, fragment);
        }
    }

    private void displayTopicQuizFragment(int categoryId, String categoryName) {
        if (getActivity() != null) {
            // Tag construction and reuse work the same way as in displayQuizListFragment, but
            // keyed on TopicQuizFragment.TAG.
            String topicQuizFragmentTag = TopicQuizFragment.TAG + categoryId;
            Fragment fragment = getActivity().getSupportFragmentManager()
                    .findFragmentByTag(topicQuizFragmentTag);
            if (fragment == null) {
                fragment = TopicQuizFragment.newInstance(categoryId, categoryName);
            }

            FragmentUtils.displayFragment(getActivity(), topicQuizFragmentTag, fragment);
        }
    }

    @Override
    public void showError(String message) {
        // Presenter errors appear only as a short toast, and the list keeps whatever it already
        // shows.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Besides hiding the spinner, this fills and reveals the header, so the score appears only
        // once loading has ended.
        loadingView.setVisibility(View.GONE);

        markView.setText(getString(R.string.etg_fail_mark, mark));
        titleView.setText(getResIdStringFromMark());
        headerView.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the score to a title: 35 gives fail_above_33, 25 gives fail_above_21, and 10 or the -1
     * default gives fail_above_0.
     */
    private int getResIdStringFromMark() {
        if (mark >= 33) {
            return R.string.fail_above_33;
        } else if(mark >= 21) {
            return R.string.fail_above_21;
        } else {
            return R.string.fail_above_0;
        }
    }
}
