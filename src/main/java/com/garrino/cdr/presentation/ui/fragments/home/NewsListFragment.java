/*
 * Shows a horizontal list of highlighted news above a vertical news list, driven by a
 * NewsListPresenter built over the application's news repository. The presenter is created in
 * onCreate and the two adapters in onViewCreated; onStart asks the presenter to load only while
 * both adapters are empty. The presenter then calls back through NewsListView for loading, errors,
 * rendering the lists and opening one news item in NewsDetailsActivity. A Navigation in the
 * arguments can name a news id that is opened once the lists arrive, and coachVisible shows or
 * hides the Intercom launcher and in-app messages.
 */
package com.garrino.cdr.presentation.ui.fragments.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.domain.news.News;
import com.garrino.cdr.domain.news.interactor.GetNewsListUseCase;
import com.garrino.cdr.domain.news.repository.NewsRepository;
import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.model.learning.NewsItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.NewsItemModelMapper;
import com.garrino.cdr.presentation.presenter.NewsListPresenter;
import com.garrino.cdr.presentation.ui.activities.NewsDetailsActivity;
import com.garrino.cdr.presentation.ui.adapters.HighlightNewsListAdapter;
import com.garrino.cdr.presentation.ui.adapters.NewsListAdapter;
import com.garrino.cdr.presentation.ui.fragments.base.CoachFragment;
import com.garrino.cdr.presentation.ui.fragments.base.OnBadgeListener;
import com.garrino.cdr.presentation.ui.fragments.base.OnProfileClickListener;
import com.garrino.cdr.presentation.view.NewsListView;
import com.garrino.cdr.utils.RevealCircleAnimatorHelper;
import com.cyvivik.garrino.codedelaroute.R;
import com.google.android.material.snackbar.Snackbar;

import io.intercom.android.sdk.Intercom;

import java.util.List;

public class NewsListFragment extends CoachFragment implements TagProvider, NewsListView {

    /**
     * Argument key for the optional Navigation; onCreate reads it and writes a reduced copy back
     * under the same key.
     */
    private static final String KEY_NAVIGATION = "NAVIGATION";

    private static final String TAG = NewsListFragment.class.getSimpleName();
    private RecyclerView recyclerNewsView;
    private RecyclerView recyclerHighlightNewsView;
    private ProgressBar loadingView;
    private TextView errorView;

    private View contentView;
    private NewsListPresenter newsListPresenter;
    private NewsListAdapter newsListAdapter;
    private HighlightNewsListAdapter highlightNewsListAdapter;
    private Navigation navigation;

    public static NewsListFragment newInstance(View button, Navigation navigation) {
        NewsListFragment newNewsFragment = new NewsListFragment();
        //keep the origin view's values for the reveal animation
        Bundle args = new Bundle();
        // Navigation is optional; without it no news is opened automatically after loading.
        if (navigation != null) {
            args.putParcelable(KEY_NAVIGATION, navigation);
        }
        RevealCircleAnimatorHelper.addValues(args, button);
        newNewsFragment.setArguments(args);
        return newNewsFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The status bar color is set on attach and again in onHiddenChanged, because a fragment
        // that is hidden and then shown is not attached again.
        updateColorStatusBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateColorStatusBar();
            loadPremiumAssisted();
        } else { //hidden
            hiddenCoach();
        }
    }

    private void updateColorStatusBar() {
        // Window.setStatusBarColor exists only from API 21, and the activity is needed to reach
        // the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null) {
            Window window = getActivity().getWindow();
            // The system bar background flag must be set and the translucent status flag cleared
            // for the status bar color to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(com.garrino.data.R.color.colorPrimaryDark));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This assumes the fragment is attached and that the application is a CdrApplication;
        // otherwise it throws.
        NewsRepository newsRepository = ((CdrApplication) getActivity().getApplication()).getNewsRepository();
        //Domain layer
        GetNewsListUseCase newsListUseCase = new GetNewsListUseCase(newsRepository);

        //Presentation layer
        NewsItemModelMapper newsItemModelMapper = new NewsItemModelMapper();

        // The presenter exists from onCreate, before any view, so newNavigation and the click
        // listeners can use it; the view is handed over later in initialize.
        newsListPresenter = new NewsListPresenter(newsListUseCase, newsItemModelMapper);
        if (getArguments() != null) {
            navigation = getArguments().getParcelable(KEY_NAVIGATION);
            if (navigation != null) {
                Bundle bundleArguments = getArguments();
                // The stored arguments get a Navigation built with only the tab id, so a fragment
                // recreated from them does not get the news id again; the full navigation stays in
                // the field until renderNewsList uses it.
                bundleArguments.putParcelable(KEY_NAVIGATION, new Navigation.NavigationBuilder()
                        .setTabId(navigation.getTabId())
                        .build());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onViewCreated creates both adapters before onStart runs; loading is requested only while
        // both lists are empty, so returning to a fragment that already shows data does not reload
        // it.
        if (newsListAdapter.getItemCount() == 0 && highlightNewsListAdapter.getItemCount() == 0) {
            newsListPresenter.initialize(this);
        }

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
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_news_list, container, false);
        RevealCircleAnimatorHelper.create(this)
                .start(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(view);
        bindView(view);
        // fillView must follow bindView because it configures the recycler views found there.
        fillView();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The host activity must implement OnProfileClickListener, or the cast throws.
            case R.id.action_profile:
                ((OnProfileClickListener) getActivity()).onProfileClicked();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initToolbar(View view) {
        if (getActivity() != null) {
            Toolbar toolbar = view.findViewById(com.onesignal.R.id.toolbar);
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);

            ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getString(R.string.nav_news_title));
            }
        }
    }

    private void bindView(View view) {
        recyclerNewsView = view.findViewById(R.id.recycler_news);
        recyclerHighlightNewsView = view.findViewById(R.id.recycler_highlightnews);
        loadingView = view.findViewById(R.id.loading);
        errorView = view.findViewById(R.id.error);
        contentView = view.findViewById(com.garrino.data.R.id.content);
    }

    private void fillView() {
        recyclerNewsView.setLayoutManager(new LinearLayoutManager(getContext()));
        newsListAdapter = new NewsListAdapter();
        newsListAdapter.setOnItemClickListener(onItemNewsClickListener);
        recyclerNewsView.setAdapter(newsListAdapter);

        // Highlights scroll horizontally and the regular news vertically; both adapters stay empty
        // until renderNewsList fills them.
        recyclerHighlightNewsView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        highlightNewsListAdapter = new HighlightNewsListAdapter();
        highlightNewsListAdapter.setOnItemClickListener(onItemHighlightNewsClickListener);
        recyclerHighlightNewsView.setAdapter(highlightNewsListAdapter);
    }

    @Override
    protected void coachVisible(boolean visible) {
        if (visible) {
            // When shown, Intercom also processes a pending push message, and the bottom padding
            // keeps its launcher above the bottom navigation bar.
            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
            Intercom.client().setInAppMessageVisibility(Intercom.Visibility.VISIBLE);
            Intercom.client().handlePushMessage();
            Intercom.client().setBottomPadding(getResources().getDimensionPixelSize(R.dimen.bottom_nav_bar_height));
        } else {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
            Intercom.client().setInAppMessageVisibility(Intercom.Visibility.GONE);
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void newNavigation(@NonNull Navigation navigation) {
        // The navigation is stored before the presenter is asked to open its news id; if the
        // presenter is still null, only the navigation is kept.
        this.navigation = navigation;
        if (newsListPresenter != null)
            newsListPresenter.onNewsClicked(navigation.getId());
    }

    @Override
    public void renderNewsList(List<NewsItemModel> highlightNewsList, List<NewsItemModel> newsList) {
        // Both lists must be non-null; if either is null nothing changes, and the content stays
        // hidden from showLoading.
        if (newsList != null && highlightNewsList != null) {
            contentView.setVisibility(View.VISIBLE);
            newsListAdapter.setData(newsList);
            // Once both lists are set, the news badge is removed through the host activity, which
            // must implement OnBadgeListener.
            highlightNewsListAdapter.setData(highlightNewsList);
            ((OnBadgeListener) getActivity()).onBadgeRemove(R.id.action_news);
            // The navigation is cleared once handled, so a render with an id above 0 opens that
            // news only once.
            if (navigation != null && navigation.getId() > 0) {
                // For example, with a navigation id of 7, newNavigation asks the presenter to open
                // news 7 and the field is then cleared.
                newNavigation(navigation);
                navigation = null;
            }
        }
    }

    @Override
    public void renderNews(News news) {
        //Analytics
        CdrApplication.getAnalyticsEngine().logEvent("News_Ouverture",
                String.format("News-%1$s", news.getId()));

        // The details screen receives the news through the bundle built by NewsDetailsActivity, so
        // this fragment needs no knowledge of its keys.
        Bundle bundle = NewsDetailsActivity.buildBundle(news);
        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showError(String message) {
        // requireActivity throws if the fragment is detached; the error text shown below stays
        // visible until showLoading hides it.
        Snackbar.make(requireActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorInternet() {
        Snackbar.make(requireActivity().findViewById(android.R.id.content), getString(R.string.no_network_connection), Snackbar.LENGTH_LONG).show();
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        // Content is hidden while loading and shown again only when renderNewsList receives both
        // lists; hideLoading does not restore it.
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The click listeners are final fields, set when the fragment is constructed, so fillView can
     * pass them to the adapters; null models are ignored.
     */
    private final NewsListAdapter.OnItemClickListener onItemNewsClickListener = new NewsListAdapter.OnItemClickListener() {
        @Override
        public void onAdviceItemClicked(NewsItemModel newsItemModel) {
            if (newsListPresenter != null && newsItemModel != null) {
                newsListPresenter.onNewsClicked(newsItemModel);
            }
        }
    };

    /**
     * Highlight clicks open news through the same presenter call as regular rows.
     */
    private final HighlightNewsListAdapter.OnItemClickListener onItemHighlightNewsClickListener = new HighlightNewsListAdapter.OnItemClickListener() {
        @Override
        public void onAdviceItemClicked(NewsItemModel newsItemModel) {
            if (newsListPresenter != null && newsItemModel != null) {
                newsListPresenter.onNewsClicked(newsItemModel);
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        //cancel pending media requests
        if (newsListAdapter != null) {
            // The null check covers a stop that happens before onViewCreated created the adapter.
            newsListAdapter.cancelRequestMedia();
        }
        newsListPresenter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is made in onCreate, so it is non-null here and is released when the
        // fragment is destroyed.
        newsListPresenter.onDestroy();
    }
}
