/*
 * Lists the sub-categories of one quiz category in a two-column grid and opens the quiz list of
 * the one the user taps. The category id and title come from the arguments, and onCreate builds
 * the presenter from the application's category repository. onStart asks the presenter to load the
 * list for the current user and category, and the presenter answers through renderSubTopicQuizList
 * and the loading and error callbacks. A tap goes from the item listener to
 * presenter.onSubCategoryClicked and comes back through renderSubTopicQuiz, which shows or reuses
 * a QuizListFragment. The first fully visible position is saved with the instance state and
 * applied once after the next list render.
 */
package com.garrino.cdr.presentation.ui.fragments.home.tabs;

import android.graphics.PorterDuff;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.domain.category.interactor.GetSubCategoryWithQuizList;
import com.garrino.cdr.domain.category.repository.CategoryRepository;
import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.model.learning.SubTopicQuizItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.SubTopicQuizItemModelDataMapper;
import com.garrino.cdr.presentation.presenter.SubTopicQuizPresenter;
import com.garrino.cdr.presentation.ui.adapters.SubTopicQuizAdapter;
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment;
import com.garrino.cdr.presentation.utils.FragmentUtils;
import com.garrino.cdr.presentation.view.SubTopicQuizListView;
import com.cyvivik.garrino.codedelaroute.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.Collection;

public class SubTopicQuizFragment extends BaseFragment implements SubTopicQuizListView {

    public static final String TAG = SubTopicQuizFragment.class.getSimpleName();

    private static final String KEY_CATEGORY_NAME = "CATEGORY_NAME";
    private static final String KEY_CATEGORY_ID = "CATEGORY_ID";
    private static final String STATE_CURRENT_POSITION = "CURRENT_POSITION";

    private ProgressBar loadingView;
    private RecyclerView topicQuizRecycler;
    private String categoryName;
    private int categoryId;
    private int scrollPosition = -1;

    private SubTopicQuizPresenter topicQuizPresenter;
    private SubTopicQuizAdapter topicQuizAdapter;

    /**
     * Clicks are ignored until the presenter exists or when the item is null.
     */
    private final SubTopicQuizAdapter.OnItemClickListener onItemClickListener = new SubTopicQuizAdapter.OnItemClickListener() {

        @Override
        public void onCategoryItemClicked(SubTopicQuizItemModel subTopicQuizItemModel) {
            if ((topicQuizPresenter != null) && (subTopicQuizItemModel != null)) {
                topicQuizPresenter.onSubCategoryClicked(subTopicQuizItemModel);
            }
        }
    };

    /**
     * Both values are stored in the arguments so they survive recreation; onCreate reads them
     * back.
     */
    public static SubTopicQuizFragment newInstance(int categoryId, String categoryTitle) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CATEGORY_ID, categoryId);
        bundle.putString(KEY_CATEGORY_NAME, categoryTitle);

        SubTopicQuizFragment subTopicQuizFragment = new SubTopicQuizFragment();
        subTopicQuizFragment.setArguments(bundle);
        return subTopicQuizFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null) {
            // A missing id leaves categoryId at -1, and that value is then passed to the presenter
            // as it is.
            categoryId = bundle.getInt(KEY_CATEGORY_ID, -1);
            categoryName = bundle.getString(KEY_CATEGORY_NAME, getString(R.string.app_name));
        }
        // A new presenter is built on each onCreate, backed by the application's shared category
        // repository.
        CategoryRepository categoryRepository = ((CdrApplication) (getActivity().getApplication())).getCategoryRepository();
        GetSubCategoryWithQuizList getSubCategoryWithQuizList = new GetSubCategoryWithQuizList(categoryRepository);
        SubTopicQuizItemModelDataMapper dataMapper = new SubTopicQuizItemModelDataMapper();
        topicQuizPresenter = new SubTopicQuizPresenter(getSubCategoryWithQuizList, dataMapper);

        if(savedInstanceState != null){
            // This is the value written by onSaveInstanceState, and renderSubTopicQuizList applies
            // it on the next render.
            scrollPosition = savedInstanceState.getInt(STATE_CURRENT_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_category_recycler, container, false);
        initToolbar(fragmentView);
        bindView(fragmentView);
        fillView();
        return fragmentView;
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
        topicQuizRecycler = fragmentView.findViewById(R.id.recycler);
        loadingView = fragmentView.findViewById(R.id.loading_view);
    }

    private void fillView() {
        topicQuizAdapter = new SubTopicQuizAdapter();
        topicQuizAdapter.setOnItemClickListener(onItemClickListener);
        // Always two columns, whatever the screen configuration.
        topicQuizRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        topicQuizRecycler.setAdapter(topicQuizAdapter);
        if (getContext() != null) {
            // Tints the indeterminate spinner with the accent colour while a context is attached.
            loadingView.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list reloads every time the fragment starts, so it reflects changes made on the quiz
        // screens.
        loadTopicQuiz();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(topicQuizAdapter != null) {
            // Cancels the adapter's pending media requests while the fragment is not in the
            // foreground.
            topicQuizAdapter.cancelRequestMedia();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A staggered grid gives one position per span, and positions[0] is the first span's first
        // fully visible item. With none fully visible it is RecyclerView.NO_POSITION (-1), which
        // later counts as "nothing to restore".
        int[] positions = ((StaggeredGridLayoutManager) topicQuizRecycler.getLayoutManager()).findFirstCompletelyVisibleItemPositions(null);
        outState.putInt(STATE_CURRENT_POSITION, positions[0]);
        super.onSaveInstanceState(outState);
    }

    private void loadTopicQuiz() {
        this.topicQuizPresenter.initialize(this,
                ((CdrApplication) (getActivity().getApplication())).getUserCdrId(),
                categoryId);
    }

    @Override
    public void onStop() {
        // The presenter stops before the fragment's own onStop runs.
        this.topicQuizPresenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The presenter is released with the fragment itself, not with its view, matching its
        // creation in onCreate.
        this.topicQuizPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void renderSubTopicQuizList(Collection<SubTopicQuizItemModel> subTopicQuizItemModelList) {
        if (subTopicQuizItemModelList != null) {
            this.topicQuizAdapter.setTopicQuizList(subTopicQuizItemModelList);
            // The saved position is applied once and then cleared, so reloads on later starts keep
            // the user's current scroll.
            if(scrollPosition != -1){
                this.topicQuizRecycler.getLayoutManager().scrollToPosition(this.scrollPosition);
                this.scrollPosition = -1;
            }
        }
    }

    @Override
    public void renderSubTopicQuiz(SubTopicQuizItemModel subTopicQuizItemModel) {
        displayQuizzesFragment(subTopicQuizItemModel.getId(), subTopicQuizItemModel.getName());
    }

    private void displayQuizzesFragment(int categoryId, String categoryName) {
        if (getActivity() != null) {
            // The tag includes the sub-category id, so each sub-category keeps one
            // QuizListFragment, which is reused when it is already in the fragment manager.
            String fragmentTag = QuizListFragment.TAG + categoryId;
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(fragmentTag);
            if (fragment == null) {
                // The new list is opened under the tests tab, with the tapped sub-category's id
                // passed as its category id.
                fragment = QuizListFragment.newInstance(new Navigation.NavigationBuilder()
                        .setTabId(R.id.tab_tests)
                        .setCategoryId(categoryId)
                        .build(),
                        categoryName);
            }
            FragmentUtils.displayFragment(getActivity(), fragmentTag, fragment);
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
        // Unlike a guarded spinner, this one shows on every load, even over a list that already
        // has items.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }
}
