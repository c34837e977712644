/*
 * Hosts the revision screen: a toolbar with a profile action above a three-page ViewPager (tests
 * at 0, lessons at 1, live at 2) whose pages are built by a FragmentStatePagerAdapter on the child
 * fragment manager. An optional Navigation kept in the arguments under KEY_NAVIGATION picks the
 * starting page and is handed to the matching page; consume() then rewrites the stored copy to
 * hold only the tab id. newNavigation() can be called later to switch page and forward the
 * navigation to pages that already exist. Hidden-state changes and category-progress refreshes are
 * relayed to every child fragment, and the base class coach helpers run on show, hide, resume and
 * pause.
 */
package com.garrino.cdr.presentation.ui.fragments.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garrino.cdr.presentation.live.LiveFragment;
import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.ui.fragments.base.CoachFragment;
import com.garrino.cdr.presentation.ui.fragments.base.OnProfileClickListener;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.CategoryProgressDisplayer;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.QuizSectionListFragment;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.TopicLessonFragment;
import com.garrino.cdr.utils.RevealCircleAnimatorHelper;
import com.google.android.material.tabs.TabLayout;
import com.cyvivik.garrino.codedelaroute.R;

import io.intercom.android.sdk.Intercom;

import java.util.List;

public class RevisionFragment extends CoachFragment implements TagProvider, CategoryProgressDisplayer {
    private static final String TAG = "RevisionFragment";

    /**
     * The arguments bundle doubles as the pending-navigation store: newNavigation() and consume()
     * overwrite this key, and the adapter's getItem() reads it whenever a page is built.
     */
    private static final String KEY_NAVIGATION = "NAVIGATION";

    private TabLayout tabLayout;
    private ViewPager viewPager;

    public static RevisionFragment newInstance(View view) {
        return newInstance(view, null);
    }

    /**
     * The navigation is only put in the bundle when non-null, so goToTabWithNotifData() then falls
     * back to page 0; the reveal helper adds its values from the view to the same bundle before it
     * becomes the arguments.
     */
    public static RevisionFragment newInstance(View view, Navigation navigation) {
        RevisionFragment quizFragment = new RevisionFragment();

        Bundle bundle = new Bundle();
        if (navigation != null)
            bundle.putParcelable(KEY_NAVIGATION, navigation);
        RevealCircleAnimatorHelper.Companion.addValues(bundle, view);

        quizFragment.setArguments(bundle);

        return quizFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Colouring is done on attach because getActivity() is already available at that point,
        // before any view exists.
        updateColorStatusBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding only hides the coach; showing again also reapplies the status bar colour and
        // reloads the coach state.
        if (hidden) {
            hiddenCoach();
        } else {
            updateColorStatusBar();
            loadPremiumAssisted();
        }

        // getChildFragmentManager() throws when the fragment is not attached, hence the isAdded()
        // guard before relaying the hidden state to each page.
        if (isAdded())
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                fragment.onHiddenChanged(hidden);
            }
    }

    private void updateColorStatusBar() {
        if (getActivity() != null) {
            Window window = getActivity().getWindow();
            // setStatusBarColor only takes effect when the window draws system bar backgrounds and
            // the translucent status flag is cleared, which is why both flags are set first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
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

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu would never be called for this fragment.
        setHasOptionsMenu(true);

        final View view = inflater.inflate(R.layout.fragment_revision, container, false);

        RevealCircleAnimatorHelper.Companion.create(this).start(view, null, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        // bindView() must run before fillView(), which uses tabLayout and viewPager.
        initToolbar(view);
        bindView(view);
        fillView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The host activity is cast to OnProfileClickListener, so a host without that
            // interface would throw ClassCastException here.
            case R.id.action_profile:
                if (getActivity() != null) {
                    ((OnProfileClickListener) getActivity()).onProfileClicked();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initToolbar(View view) {
        if (getActivity() != null) {
            Toolbar toolbar = view.findViewById(com.garrino.data.R.id.toolbar);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null)
                actionBar.setTitle(getString(R.string.nav_revision_title));
        }
    }

    private void bindView(View view) {
        tabLayout = view.findViewById(R.id.slide_tabs);
        viewPager = view.findViewById(R.id.viewpager);
    }

    private void fillView() {
        // getItem() runs only when a page fragment has to be created, so each page reads the
        // navigation stored at that moment rather than the one from newInstance().
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 1:
                        return getString(R.string.tab_lesson_title);
                    case 2:
                        return getString(R.string.tab_live_title);
                    default:
                        return getString(R.string.tab_tests_title);
                }
            }

            @Override
            public Fragment getItem(int position) {
                Navigation navigation;

                switch (position) {
                    case 1:
                        // Example: stored navigation with tab_lessons and a category; building
                        // page 1 passes the full object, and consume() leaves only the tab id, so
                        // a later rebuild of that page gets the tab alone.
                        navigation = getArguments() != null ? (Navigation) getArguments().getParcelable(KEY_NAVIGATION) : null;
                        return (navigation != null && navigation.getTabId() == R.id.tab_lessons) ? TopicLessonFragment.newInstance(consume(navigation)) : TopicLessonFragment.newInstance();
                    case 2:
                        return LiveFragment.newInstance();
                    default:
                        // Position 0 and any unlisted position fall here; the tests page only
                        // receives a navigation whose tab id is tab_tests.
                        navigation = getArguments() != null ? (Navigation) getArguments().getParcelable(KEY_NAVIGATION) : null;
                        return (navigation != null && navigation.getTabId() == R.id.tab_tests) ? QuizSectionListFragment.newInstance(consume(navigation)) : QuizSectionListFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                // Must match the positions handled in getItem() and getPageTitle().
                return 3;
            }
        };

        viewPager.setAdapter(adapter);

        // Tab labels come from getPageTitle() through this link.
        tabLayout.setupWithViewPager(viewPager);

        goToTabWithNotifData();
    }

    /**
     * No stored navigation opens the tests page without animation; with one, newNavigation()
     * chooses the page.
     */
    private void goToTabWithNotifData() {
        if (getArguments() != null) {
            Navigation navigation = (Navigation) getArguments().getParcelable(KEY_NAVIGATION);
            if (navigation != null) {
                newNavigation(navigation);
            } else {
                viewPager.setCurrentItem(0, false);
            }
        }
    }

    @Override
    protected void coachVisible(boolean showCoach) {
        if (showCoach) {
            // When shown, the launcher and in-app messages become visible and the bottom padding
            // is set to the height of the bottom navigation bar.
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
    public void newNavigation(Navigation navigation) {
        if (getArguments() != null)
            getArguments().putParcelable(KEY_NAVIGATION, navigation);
        switch (navigation.getTabId()) {
            case R.id.tab_lessons:
                propagation(TopicLessonFragment.class, navigation);
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.tab_live:
                viewPager.setCurrentItem(2, false);
                break;

            default:
                propagation(QuizSectionListFragment.class, navigation);
                viewPager.setCurrentItem(0, false);
                break;
        }
    }

    /**
     * Every child of the given class receives the same navigation object, and each match calls
     * consume() again; a matching child that is not a NavigationProvider would throw
     * ClassCastException.
     */
    private void propagation(Class searchedClass, Navigation navigation) {
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();

        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (searchedClass.isInstance(fragment)) {
                    ((NavigationProvider) fragment).newNavigation(consume(navigation));
                }
            }
        }
    }

    /**
     * Keeps only the tab once a page has the navigation, so a later view or page rebuild does not
     * open its target again.
     */
    private Navigation consume(Navigation navigation) {
        // With no arguments bundle nothing is rewritten, but the navigation is still returned
        // unchanged.
        if (getArguments() != null)
            getArguments().putParcelable(KEY_NAVIGATION, new Navigation.NavigationBuilder().setTabId(navigation.getTabId()).build());
        return navigation;
    }

    @Override
    public void refreshCategoryProgress() {
        // Makes this fragment a relay: only direct children implementing CategoryProgressDisplayer
        // are refreshed.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof CategoryProgressDisplayer) {
                ((CategoryProgressDisplayer) fragment).refreshCategoryProgress();
            }
        }
    }
}
