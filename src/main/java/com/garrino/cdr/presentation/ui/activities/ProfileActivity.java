/*
 * Hosts the profile screen as a single ProfileFragment built from the Navigation in the launch
 * extras. On each creation it turns off transition animations of fragments already attached and
 * queues a pop for each back stack entry. It then either forwards the new Navigation to a visible
 * fragment with the same tag or, when no fragment has that tag, puts the new fragment in the
 * container. Premium clicks reopen the home screen on the premium action.
 */
package com.garrino.cdr.presentation.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.model.core.TransitionAnimator;
import com.garrino.cdr.presentation.ui.activities.base.BaseActivity;
import com.garrino.cdr.presentation.ui.fragments.base.OnPremiumClickListener;
import com.garrino.cdr.presentation.ui.fragments.home.ProfileFragment;
import com.garrino.cdr.presentation.ui.fragments.home.TagProvider;
import com.cyvivik.garrino.codedelaroute.R;

public class ProfileActivity extends BaseActivity implements OnPremiumClickListener {

    private static final String KEY_NAVIGATION = "NAVIGATION";

    /**
     * Default entry point: the profile action under the settings tab.
     */
    public static Bundle buildBundle() {

        return buildBundle(new Navigation.NavigationBuilder().setActionId(R.id.action_profile)
                .setTabId(R.id.tab_settings).build());
    }

    public static Bundle buildBundle(Navigation navigation) {

        Bundle bundle = new Bundle();
        // With a null navigation the bundle stays empty, so onCreate reads null and passes it to
        // ProfileFragment.newInstance.
        if (navigation != null) {
            bundle.putParcelable(KEY_NAVIGATION, navigation);
        }

        return bundle;
    }

    @Override public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

        Navigation navigation = getIntent().getParcelableExtra(KEY_NAVIGATION);

        Fragment profileFragment = ProfileFragment.newInstance(navigation);

        FragmentManager fragmentManager = getSupportFragmentManager();

        // Runs before the pops so that fragments leaving the stack do not play their transitions.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof TransitionAnimator) {
                ((TransitionAnimator) fragment).disableTransitionAnimation();
            }
        }

        // popBackStack only enqueues a pop, so the count does not shrink during the loop; one pop
        // is queued per entry present at the start.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }

        String fragmentTag = ((TagProvider) profileFragment).getFragmentTag();

        Fragment visibleFragment = fragmentManager.findFragmentByTag(fragmentTag);
        // A fragment with this tag that exists but is not visible is left as it is, and no new one
        // is added.
        if (visibleFragment != null && visibleFragment.isVisible()) {
            ((TagProvider) visibleFragment).newNavigation(navigation);
        } else if (visibleFragment == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, profileFragment, fragmentTag)
                    .commit();
        }
    }

    @Override public boolean onSupportNavigateUp() {
        // Up behaves like back instead of finishing outright.
        onBackPressed();
        return true;
    }

    @Override public void onPremiumClicked() {
        Intent intent = HomeActivity.buildIntent(this, new Navigation.NavigationBuilder()
                .setActionId(R.id.action_premium)
                .build());

        startActivity(intent);
    }
}
