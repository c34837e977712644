/*
 * Settings screen with six switches, each forwarding its new checked state to a matching
 * OneSignalUtils setter whenever it changes. On view creation it also installs the layout's
 * toolbar as the host activity's support action bar, with a title and an up arrow. Through
 * TransitionAnimator, a caller can turn the fragment's transition animations off, after which
 * onCreateAnimation hands back a zero-length animation instead of the usual one. Nothing here
 * reads the current notification settings to set the switches' starting positions.
 */
package com.garrino.cdr.presentation.ui.fragments.home.tabs.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.garrino.cdr.presentation.model.core.TransitionAnimator;
import com.garrino.cdr.presentation.utils.OneSignalUtils;
import com.cyvivik.garrino.codedelaroute.R;

public class NotificationFragment extends Fragment implements TransitionAnimator {

    public static final String TAG = "NotificationFragment";

    /**
     * Read each time the fragment manager asks for an animation, so a change made through
     * enableTransitionAnimation or disableTransitionAnimation applies to the next transition only.
     */
    private boolean disableTransitionAnimations = false;

    public NotificationFragment() {
        // Required empty public constructor
    }

    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar(view);

        ((Switch) view.findViewById(R.id.switch_live)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                OneSignalUtils.setEnableNotificationLive(isChecked);
            }
        });

        ((Switch) view.findViewById(R.id.switch_examen)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                OneSignalUtils.setEnableNotificationExamen(isChecked);
            }
        });

        ((Switch) view.findViewById(R.id.switch_free_drive)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                OneSignalUtils.setEnableNotificationFreeDrive(isChecked);
            }
        });

        ((Switch) view.findViewById(R.id.switch_news)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                OneSignalUtils.setEnableNotificationNews(isChecked);
            }
        });

        ((Switch) view.findViewById(R.id.switch_goals)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                OneSignalUtils.setEnableNotificationGoals(isChecked);
            }
        });

        ((Switch) view.findViewById(R.id.switch_premium)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                OneSignalUtils.setEnableNotificationPremium(isChecked);
            }
        });
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returns an empty anonymous Animation with duration 0 instead of deferring to super,
        // because the default path leads the fragment manager to use the animation given by
        // nextAnim. The fragment therefore appears or disappears with no visible motion.
        if (disableTransitionAnimations) {
            Animation a = new Animation() {};
            a.setDuration(0);
            return a;
        }
        // Default path when animations are enabled.
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void enableTransitionAnimation() {
        this.disableTransitionAnimations = false;
    }

    @Override
    public void disableTransitionAnimation() {
        this.disableTransitionAnimations = true;
    }

    /**
     * Replaces the host activity's support action bar with this layout's toolbar, so the host must
     * be an AppCompatActivity for the cast to work. When the fragment is not attached
     * (getActivity() is null), the toolbar is left untitled and unhooked.
     */
    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);

        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

            // The action bar is fetched after setSupportActionBar because that call is what wraps
            // the toolbar as the activity's action bar.
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

            if (actionBar != null) {
                actionBar.setTitle(getString(R.string.title_notification));
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }
}
