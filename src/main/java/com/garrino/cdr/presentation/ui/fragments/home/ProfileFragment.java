/*
 * Hosts a two-tab pager, with settings at position 0 and stats at position 1, under a toolbar
 * whose up button shows a close icon. An optional Navigation from the arguments chooses the
 * starting tab and is passed to the settings page when that page is created. Later Navigations
 * arriving through newNavigation switch tabs, and settings ones are forwarded to any settings
 * fragment already added. The status bar colour is reset to the primary dark colour on attach and
 * each time the fragment is shown.
 */
package com.garrino.cdr.presentation.ui.fragments.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.SettingsFragment;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.StatsFragment;
import com.google.android.material.tabs.TabLayout;
import com.cyvivik.garrino.codedelaroute.R;

import java.util.List;

public class ProfileFragment extends BaseFragment implements TagProvider {

    private final static String TAG = "ProfileFragment";

    /**
     * Arguments key for the optional Navigation. It is absent when newInstance gets null, which
     * leaves navigation null and opens the settings tab.
     */
    private static final String KEY_NAVIGATION = "NAVIGATION";

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Navigation navigation;

    public static ProfileFragment newInstance(Navigation navigation) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        if (navigation != null) args.putParcelable(KEY_NAVIGATION, navigation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            navigation = getArguments().getParcelable(KEY_NAVIGATION);
            if (navigation != null) {
                // The field keeps the full object for this instance, but the arguments are
                // overwritten with a copy that carries only the action id. A fragment recreated
                // from these arguments therefore gets that reduced Navigation, not the original
                // one.
                getArguments().putParcelable(KEY_NAVIGATION, new Navigation.NavigationBuilder().setActionId(navigation.getActionId()).build());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Colour is reapplied on attach and on show because fragments switched with hide and show
        // share one activity window.
        updateColorStatusBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateColorStatusBar();
        }
    }

    private void updateColorStatusBar() {
        if (getActivity() != null) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        // Views must be bound before fillView uses viewPager and tabLayout, and fillView already
        // picks the starting tab.
        bindView(rootView);
        fillView();
        initToolbar(rootView);
        return rootView;
    }

    private void bindView(View rootView) {
        tabLayout = rootView.findViewById(R.id.slide_tabs);
        viewPager = rootView.findViewById(R.id.viewpager);
    }

    private void fillView() {
        // Fixed mapping: position 0 is settings, any other index is stats, and getCount caps it at
        // 2; newNavigation relies on this. getItem reads the navigation field at the moment each
        // page is built.
        FragmentStatePagerAdapter fragmentStatePagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(final int pos) {
                switch (pos) {
                    case 0:
                        return SettingsFragment.newInstance(navigation);
                    default:
                        return StatsFragment.newInstance();
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return ProfileFragment.this.getString(R.string.tab_settings_title);
                } else {
                    return ProfileFragment.this.getString(R.string.tab_stats_title);
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
        viewPager.setAdapter(fragmentStatePagerAdapter);
        // The tabs are built from getPageTitle, so their titles follow the same position mapping.
        tabLayout.setupWithViewPager(viewPager);

        goToTabWithNotifData();
    }

    private void initToolbar(View rootView) {
        final Toolbar toolbar = rootView.findViewById(com.garrino.data.R.id.toolbar);
        if (getActivity() != null) {
            ((AppCompatActivity) this.getActivity()).setSupportActionBar(toolbar);
            final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getString(R.string.nav_profile_title));
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(AppCompatResources.getDrawable(getContext(), R.drawable.ic_close_white));
            }
        }
    }

    private void goToTabWithNotifData() {
        if (navigation != null) {
            newNavigation(navigation);
        } else {
            viewPager.setCurrentItem(0, false);
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void newNavigation(Navigation navigation) {
        // navigation must not be null here. The settings and stats tab ids select pages 0 and 1,
        // and any other id falls back to settings; only the settings case is forwarded to
        // children, before the page switch.
        switch (navigation.getTabId()) {
            case R.id.tab_settings:
                propagation(SettingsFragment.class, navigation);
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.tab_stats:
                viewPager.setCurrentItem(1, false);
                break;
            default:
                viewPager.setCurrentItem(0, false);
                break;
        }
    }

    /**
     * Reaches only fragments already added to the child manager. A settings page created later is
     * built from the navigation field read in onCreate, not from this argument, and
     * classToPropagation must implement NavigationProvider or the cast throws.
     */
    private void propagation(Class classToPropagation, Navigation navigation) {
        final List<Fragment> fragmentList = getChildFragmentManager().getFragments();

        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (classToPropagation.isInstance(fragment)) ((NavigationProvider) fragment).newNavigation(navigation);
            }
        }
    }
}
