/*
 * Shows the lessons tab as a staggered grid of lesson topics and opens the screen for a chosen
 * topic. In onCreate the fragment builds a TopicLessonPresenter from two interactors and a mapper,
 * attaches itself as the view, and reads a saved scroll position and a Navigation from its
 * arguments. Each onStart and each refreshCategoryProgress call asks the presenter for the user's
 * subcategories under the lesson root; the presenter answers through renderTopicLessonList. A tap
 * goes from the adapter listener to the presenter and back through renderTopicLesson, which picks
 * a sub-topic or lesson-list fragment. The navigation field holds a pending category to open; it
 * is replayed once the list loads and then cleared back to the tab alone.
 */
package com.garrino.cdr.presentation.ui.fragments.home.tabs;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.data.engine.AnalyticsEngine;
import com.garrino.cdr.data.utils.CdrUtilsKt;
import com.garrino.cdr.domain.category.interactor.GetSubCategoryWithLessonList;
import com.garrino.cdr.domain.user.interactor.IsPremium;
import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.model.learning.TopicLessonItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.TopicLessonItemModelDataMapper;
import com.garrino.cdr.presentation.presenter.TopicLessonPresenter;
import com.garrino.cdr.presentation.ui.adapters.TopicLessonAdapter;
import com.garrino.cdr.presentation.ui.fragments.base.CoachFragment;
import com.garrino.cdr.presentation.ui.fragments.base.OnPremiumClickListener;
import com.garrino.cdr.presentation.ui.fragments.home.NavigationProvider;
import com.garrino.cdr.presentation.utils.FragmentUtils;
import com.garrino.cdr.presentation.utils.StringUtilsKt;
import com.garrino.cdr.presentation.view.TopicLessonListView;
import com.google.android.material.snackbar.Snackbar;
import com.cyvivik.garrino.codedelaroute.R;

import java.util.Collection;

import kotlin.Unit;

public class TopicLessonFragment extends CoachFragment implements TopicLessonListView, NavigationProvider,
        CategoryProgressDisplayer {

    public static final String TAG = "TopicLessonFragment";

    private static final String STATE_CURRENT_POSITION = "CURRENT_POSITION";
    /**
     * Argument key for the Navigation; onCreate rewrites it to hold only the tab id.
     */
    private static final String KEY_NAVIGATION = "KEY_NAVIGATION";

    private RecyclerView categoryRecycler;
    private ProgressBar loadingView;

    private TopicLessonAdapter topicLessonAdapter;
    private TopicLessonPresenter topicLessonPresenter;

    /**
     * First fully visible item saved across recreation; it is applied once after data arrives and
     * then reset, so later reloads keep the user's scroll.
     */
    private int scrollPosition = RecyclerView.NO_POSITION;

    /**
     * Current navigation target; a category id above zero means a topic is waiting to be opened.
     */
    private Navigation navigation;

    /**
     * Default entry with only the lessons tab id, so no topic opens automatically.
     */
    public static TopicLessonFragment newInstance() {
        Navigation navigation = new Navigation.NavigationBuilder()
                .setTabId(R.id.tab_lessons)
                .build();
        return TopicLessonFragment.newInstance(navigation);
    }

    public static TopicLessonFragment newInstance(Navigation navigation) {
        TopicLessonFragment fragment = new TopicLessonFragment();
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

        // Assumes the fragment is attached and the application class is CdrApplication; the cast
        // fails otherwise.
        CdrApplication application = (CdrApplication) getActivity().getApplication();
        //request
        GetSubCategoryWithLessonList requestCategoryWithQuiz = new GetSubCategoryWithLessonList(application.getCategoryRepository());
        IsPremium requestIsPremium = new IsPremium(application.getUserRepository());


        //mapper
        TopicLessonItemModelDataMapper mapper = new TopicLessonItemModelDataMapper();

        topicLessonPresenter = new TopicLessonPresenter(requestCategoryWithQuiz, requestIsPremium, mapper);

        /* if rotation */
        if (savedInstanceState != null) {
            // Restores the position written by onSaveInstanceState; renderTopicLessonList uses it
            // later because the list is empty at this point.
            scrollPosition = savedInstanceState.getInt(STATE_CURRENT_POSITION);
        }

        if (getArguments() != null) {
            // A navigation already set through newNavigation, which can run before onCreate
            // because it tolerates a null presenter, takes priority over the argument.
            if (navigation == null) {
                navigation = getArguments().getParcelable(KEY_NAVIGATION);
            }
            // Replaces the argument with a tab-only Navigation, so a fragment rebuilt from these
            // arguments does not open the same topic again.
            getArguments().putParcelable(KEY_NAVIGATION, new Navigation.NavigationBuilder()
                    .setTabId(navigation.getTabId())
                    .build());
        }

        // Attaches the view before onStart issues the first request.
        topicLessonPresenter.initialize(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_category_recycler, container, false);
        bindView(view);
        fillView();
        return view;
    }

    private void bindView(View view) {
        categoryRecycler = view.findViewById(com.garrino.data.R.id.recycler);
        loadingView = view.findViewById(R.id.loading);
    }

    private void fillView() {
        topicLessonAdapter = new TopicLessonAdapter(this::onPremiumClick, onTopicClickListener);
        // The column count comes from a resource, so it can differ between configurations.
        categoryRecycler.setLayoutManager(new StaggeredGridLayoutManager(getResources().getInteger(R.integer.nb_columns_category), StaggeredGridLayoutManager.VERTICAL));
        categoryRecycler.setAdapter(topicLessonAdapter);

        if (getContext() != null) {
            loadingView.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Returns Unit because the adapter receives this as a Kotlin function through the method
     * reference in fillView.
     */
    private Unit onPremiumClick() {
        if (getActivity() instanceof OnPremiumClickListener) {
            ((OnPremiumClickListener) getActivity()).onPremiumClicked();
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onStart() {
        super.onStart();
        CdrApplication application = (CdrApplication) getActivity().getApplication();
        // Reloads on every start, so progress changed on another screen appears when the user
        // returns.
        topicLessonPresenter.getSubCategoriesWithLesson(application.getUserCdrId(), CdrUtilsKt.CATEGORY_LESSON_ROOT_ID);
    }

    @Override
    public void refreshCategoryProgress() {
        CdrApplication application = (CdrApplication) getActivity().getApplication();
        topicLessonPresenter.getSubCategoriesWithLesson(application.getUserCdrId(), CdrUtilsKt.CATEGORY_LESSON_ROOT_ID);
    }

    @Override
    public void onPause() {
        super.onPause();
        hiddenCoach();
        if (topicLessonAdapter != null) {
            // The adapter exists only after onCreateView, which is why the null check is needed.
            topicLessonAdapter.cancelRequestMedia();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // findFirstCompletelyVisibleItemPositions returns one entry per column, and index 0 is the
        // first column. If no item is fully visible the value is NO_POSITION, so nothing is
        // restored.
        outState.putInt(STATE_CURRENT_POSITION, ((StaggeredGridLayoutManager) categoryRecycler.getLayoutManager()).findFirstCompletelyVisibleItemPositions(null)[0]);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // The presenter is stopped before super, while the fragment is still in its started state.
        topicLessonPresenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        topicLessonPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void renderTopicLessonList(Collection<TopicLessonItemModel> topicLessonItemModelList, boolean isUserPremium) {
        if (topicLessonItemModelList != null) {
            topicLessonAdapter.setDataList(topicLessonItemModelList, isUserPremium);
            // The scroll is applied only on the first render after recreation. For example, a
            // saved 8 scrolls to item 8, then the value is reset to NO_POSITION.
            if (scrollPosition != RecyclerView.NO_POSITION) {
                categoryRecycler.getLayoutManager().scrollToPosition(scrollPosition);
                scrollPosition = RecyclerView.NO_POSITION;
            }

            // Once the list exists, a pending category such as 12 is replayed through
            // newNavigation, which passes the id to the presenter.
            if (navigation.getCategoryId() > 0) {
                newNavigation(navigation);
            }
        }
    }

    @Override
    public void renderTopicLesson(TopicLessonItemModel topicLessonItemModel) {
        // A category id above zero means this render answers a pending navigation. Otherwise it
        // answers a tap on an item.
        if (navigation.getCategoryId() > 0) {
            //Topic Lesson had been clicked, open it now

            displayNextFragment(navigation, topicLessonItemModel);

            // Clearing back to tab-only stops the next list render (every onStart) from opening
            // the topic again.
            navigation = new Navigation.NavigationBuilder()
                    .setTabId(navigation.getTabId())
                    .build();

        } else {
            // For a tap, builds a new Navigation holding the tapped item's id and leaves the field
            // itself unchanged.
            displayNextFragment(new Navigation.NavigationBuilder()
                    .setTabId(navigation.getTabId())
                    .setCategoryId(topicLessonItemModel.getId())
                    .build(),
                    topicLessonItemModel);
        }
    }

    private void displayNextFragment(Navigation navigation, TopicLessonItemModel topicLessonItemModel) {
        // An item with sub-topics, for example 3, opens the sub-topic screen with its image. An
        // item with 0 opens the lesson list directly.
        if (topicLessonItemModel.getNbSubTopics() > 0) {
            displaySubTopicFragment(navigation, topicLessonItemModel.getName(), topicLessonItemModel.getImageId(), topicLessonItemModel.getProgress());
        } else {
            displayLessonListFragment(navigation, topicLessonItemModel.getName(), topicLessonItemModel.getProgress());
        }
    }

    private void displaySubTopicFragment(Navigation navigation, String categoryName, String categoryImageId, int categoryPercent) {
        // The tag includes the whole navigation, so showing the same navigation again reuses the
        // fragment already in the manager instead of creating a second one.
        String backstackTag = SubTopicLessonFragment.TAG + navigation.toString();
        if (getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(backstackTag);
            if (fragment == null) {
                fragment = SubTopicLessonFragment.newInstance(navigation, categoryName, categoryImageId, categoryPercent);
            }

            FragmentUtils.displayFragment(getActivity(), backstackTag, fragment);
        }
    }

    private void displayLessonListFragment(Navigation navigation, String categoryName, int categoryPercent) {
        // Uses the same tag and reuse scheme as displaySubTopicFragment, keyed on
        // LessonListFragment.TAG.
        String backstackTag = LessonListFragment.TAG + navigation.toString();
        if (getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(backstackTag);
            if (fragment == null) {
                fragment = LessonListFragment.newInstance(navigation, categoryName, categoryPercent);
            }

            FragmentUtils.displayFragment(getActivity(), backstackTag, fragment);
        }
    }

    @Override
    protected void coachVisible(boolean visible) {
        // While the coach is visible, extra bottom padding with clipToPadding off lets the last
        // items scroll clear of it.
        if (visible) {
            categoryRecycler.setClipToPadding(false);
            categoryRecycler.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.size_seventy));
        } else {
            // Only the padding is reset; clipToPadding stays false.
            categoryRecycler.setPadding(0, 0, 0, 0);
        }
    }

    //region TopicLessonListView

    @Override
    public void showError(String message) {
        // requireActivity throws if the fragment is detached when the error arrives.
        Snackbar.make(requireActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showErrorInternet() {
        Snackbar.make(requireActivity().findViewById(android.R.id.content), getString(R.string.no_network_connection), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showLoading() {
        // The spinner appears only for an empty list, so a reload over existing items does not
        // cover them.
        if (topicLessonAdapter.getItemCount() == 0) {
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

        // The field is stored before the presenter call, so renderTopicLesson sees this navigation
        // as pending.
        this.navigation = navigation;

        // Before onCreate the presenter is null, so only the field is stored. It is replayed after
        // the list loads.
        if (topicLessonPresenter != null) {
            topicLessonPresenter.onTopicClicked(navigation.getCategoryId());
        }
    }
    //endregion


    private final TopicLessonAdapter.OnTopicClickListener onTopicClickListener = new TopicLessonAdapter.OnTopicClickListener() {
        @Override
        public void onCategoryItemClicked(TopicLessonItemModel categoryWithLessonItemModel) {
            if (topicLessonPresenter != null && categoryWithLessonItemModel != null) {

                if (getContext() != null) {
                    // The event value is the formatted topic name, an underscore, and the id. For
                    // id 12 this gives the formatted name followed by "_12".
                    AnalyticsEngine.Companion.getInstance(getContext()).logEvent("screen_categorie", StringUtilsKt.formatForAnalytics(categoryWithLessonItemModel.getName())+"_"+categoryWithLessonItemModel.getId());
                }

                topicLessonPresenter.onTopicClicked(categoryWithLessonItemModel);

            }
        }
    };
}
