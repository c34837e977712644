/*
 * Shows the lessons of one category or subcategory in a swipeable pager, opening on the lesson
 * named by the Navigation in the launch extras. onCreate reads that Navigation and builds the
 * views and the presenter. onStart asks the presenter to load only while the adapter is empty. The
 * presenter answers through renderLessonList, which fills the adapter, picks the starting page and
 * logs an analytics event for it and for each page selected later. The page shown before
 * recreation is saved and reused in place of the lesson-id lookup.
 */
package com.garrino.cdr.presentation.ui.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.data.engine.AnalyticsEngine;
import com.garrino.cdr.domain.category.interactor.GetLessonList;
import com.garrino.cdr.domain.category.repository.CategoryRepository;
import com.garrino.cdr.engine.FacebookAnalyticsEngine;
import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.model.learning.LessonPagerItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.LessonPagerItemModelMapper;
import com.garrino.cdr.presentation.presenter.LessonPagerPresenter;
import com.garrino.cdr.presentation.ui.activities.base.BaseActivity;
import com.garrino.cdr.presentation.ui.adapters.LessonPagerAdapter;
import com.garrino.cdr.presentation.ui.fragments.base.OnPremiumClickListener;
import com.garrino.cdr.presentation.utils.StringUtilsKt;
import com.garrino.cdr.presentation.view.LessonPagerView;
import com.google.android.material.snackbar.Snackbar;
import com.cyvivik.garrino.codedelaroute.R;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Collection;
import java.util.List;

public class LessonDetailPagerActivity extends BaseActivity implements LessonPagerView, OnPremiumClickListener {

    /**
     * Extras key under which buildBundle stores the Navigation that onCreate reads back.
     */
    private static final String KEY_NAVIGATION = "NAVIGATION";

    /**
     * Saved-state key for the pager page; onCreate restores it into pagerCurrentPosition.
     */
    private static final String STATE_CURRENT_POSITION = "CURRENT_POSITION";
    private ProgressBar loadingView;
    private ViewPager viewPager;
    private LessonPagerAdapter adapter;

    private Navigation navigation;

    private LessonPagerPresenter lessonsPagerPresenter;

    private Disposable disposable;

    /**
     * -1 means no page was restored, so computePositionToDisplay searches the list for the
     * requested lesson id instead.
     */
    private int pagerCurrentPosition = -1;

    /**
     * Callers put this bundle into the launching intent's extras; onCreate then uses the
     * Navigation without a null check, so launches must carry one.
     */
    public static Bundle buildBundle(Navigation navigation) {

        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_NAVIGATION, navigation);

        return bundle;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {

                navigation = bundle.getParcelable(KEY_NAVIGATION);
                // Writes back a Navigation rebuilt from only the tab, category, subcategory and
                // lesson ids, leaving out any other fields of the received one.
                bundle.putParcelable(KEY_NAVIGATION,
                        new Navigation.NavigationBuilder().setTabId(navigation.getTabId())
                                .setCategoryId(navigation.getCategoryId())
                                .setSubCategoryId(navigation.getSubCategoryId())
                                .setId(navigation.getId())
                                .build());
            }
        }

        setContentView(R.layout.activity_view_pager);

        // bindView must run before fillView, which uses the ProgressBar and ViewPager it finds;
        // fillView also needs navigation already read above.
        bindView();
        fillView();
        initToolbar();

        // Restored before any load, so renderLessonList opens on the page last seen rather than on
        // the requested lesson.
        if (savedInstanceState != null) {
            pagerCurrentPosition = savedInstanceState.getInt(STATE_CURRENT_POSITION, -1);
        }

        // The presenter is built here, before onStart, which is the first place it is used.
        CategoryRepository categoryRepository =
                ((CdrApplication) getApplication()).getCategoryRepository();
        GetLessonList getLessonList = new GetLessonList(categoryRepository);
        LessonPagerItemModelMapper lessonPagerItemModelMapper = new LessonPagerItemModelMapper();
        lessonsPagerPresenter = new LessonPagerPresenter(getLessonList, lessonPagerItemModelMapper);
    }

    private void bindView() {
        this.loadingView = findViewById(R.id.loadingView);
        this.viewPager = findViewById(R.id.viewpager);
    }

    private void fillView() {

        // The adapter starts with no items, and onStart relies on that zero count to trigger the
        // first load.
        adapter = new LessonPagerAdapter(getSupportFragmentManager(), navigation);
        viewPager.setAdapter(adapter);

        // Tints the spinner with the accent colour; SRC_IN keeps the drawable's shape and replaces
        // only its colour.
        loadingView.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(this, R.color.colorAccent),
                        PorterDuff.Mode.SRC_IN);
    }

    private void initToolbar() {

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override public boolean onSupportNavigateUp() {

        finish();

        return true;
    }

    @Override public void onStart() {

        super.onStart();

        // Loads only while the pager is empty, so returning to this screen after a stop does not
        // reload lessons already shown.
        if (adapter != null && adapter.getCount() == 0) {
            loadLessons();
        }
    }

    @Override protected void onStop() {

        lessonsPagerPresenter.onStop();

        if (disposable != null) {
            disposable.isDisposed();

            disposable = null;
        }

        super.onStop();
    }

    @Override protected void onDestroy() {
        lessonsPagerPresenter.onDestroy();
        super.onDestroy();
    }

    private void loadLessons() {
        // A positive subcategory id takes precedence; with 0 or less, the lessons of the whole
        // category are requested.
        if (navigation.getSubCategoryId() > 0) {
            lessonsPagerPresenter.initialize(this,
                    ((CdrApplication) getApplication()).getUserCdrId(),
                    navigation.getSubCategoryId());
        } else {
            lessonsPagerPresenter.initialize(this,
                    ((CdrApplication) getApplication()).getUserCdrId(),
                    navigation.getCategoryId());
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pager's live page so a recreated activity can skip the lesson-id lookup.
        outState.putInt(STATE_CURRENT_POSITION, viewPager.getCurrentItem());
    }

    @Override
    public void renderLessonList(final Collection<LessonPagerItemModel> lessonPagerItemModelList) {

        // The collection is cast to List below for indexed access, so the presenter is expected to
        // pass a List.
        adapter.setLessonPagerItemModelList(lessonPagerItemModelList);

        pagerCurrentPosition = computePositionToDisplay((List<LessonPagerItemModel>) lessonPagerItemModelList);

        viewPager.setCurrentItem(pagerCurrentPosition, false);
        // The lookup returns the list size when no lesson matches, and this guard then skips
        // logging; e.g. ids 4, 7, 9 with requested id 5 give position 3, equal to the size.
        if (pagerCurrentPosition < lessonPagerItemModelList.size()) {
            logLesson(
                    ((List<LessonPagerItemModel>) lessonPagerItemModelList).get(pagerCurrentPosition));
        }

        // Covers later pages only: the first page was set before this listener existed, so it gets
        // no callback here and is logged just above instead.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                logLesson(((List<LessonPagerItemModel>) lessonPagerItemModelList).get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void logLesson(LessonPagerItemModel lessonPagerItemModel) {
        // Event "screen_lecon" carries the formatted lesson name and the lesson id joined by an
        // underscore; e.g. id 12 yields the formatted name followed by "_12".
        AnalyticsEngine.Companion.getInstance(this).logEvent("screen_lecon",
                StringUtilsKt.formatForAnalytics(lessonPagerItemModel.getName())
                        + "_"
                        + lessonPagerItemModel.getId());

        // Every logged page also sends a lesson event to the Facebook engine, with no lesson
        // details.
        FacebookAnalyticsEngine.INSTANCE.logLessonEvent(this);
    }

    // Keeps the restored position, otherwise looks for the requested lesson.
    private int computePositionToDisplay(
            List<LessonPagerItemModel> lessonPagerItemModelList) {

        int positionToDisplay = pagerCurrentPosition;

        // A restored position is returned unchanged; only -1 starts the search from page 0.
        if (positionToDisplay == -1) {

            positionToDisplay = 0;

            // Linear scan by id that stops at the first match, so duplicate ids open on the
            // earliest one.
            while (positionToDisplay < lessonPagerItemModelList.size()
                    && lessonPagerItemModelList.get(positionToDisplay).getId() != navigation.getId()) {
                positionToDisplay++;
            }
        }

        return positionToDisplay;
    }

    @Override public void showError(String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    @Override public void showErrorInternet() {
        Snackbar.make(findViewById(android.R.id.content), getString(R.string.no_network_connection),
                Snackbar.LENGTH_LONG).show();
    }

    @Override public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override public void onPremiumClicked() {
        displayPremium();
    }

    /**
     * Premium is shown by reopening the home screen with the premium action.
     */
    private void displayPremium() {
        Intent intent = HomeActivity.buildIntent(this, new Navigation.NavigationBuilder()
                .setActionId(R.id.action_premium)
                .build());

        startActivity(intent);
    }
}
