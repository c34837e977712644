package com.garrino.cdr.presentation.utils;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cyvivik.garrino.codedelaroute.R;

/**
 * Shows the screens of an activity one after the other in its fragmentContainer. The first screen
 * shown is the base one; each next one goes on the back stack under its tag, so back returns to
 * the previous screen.
 */
public class FragmentUtils {

    /**
     * This class cannot be instantiated.
     */
    private FragmentUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Does nothing when the activity is gone (a fragment already detached passes null) or is not a
     * FragmentActivity.
     */
    public static void displayFragment(@Nullable Activity activity, String tag, Fragment fragment) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, fragment, tag)
                    .commit();
        } else {
            fragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, fragment, tag)
                    .addToBackStack(tag)
                    .commit();
        }
    }

    /**
     * The screen that fragmentContainer shows now, or null.
     */
    @Nullable
    public static Fragment getOldFragment(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }
}
