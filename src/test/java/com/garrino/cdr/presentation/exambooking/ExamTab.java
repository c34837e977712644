package com.garrino.cdr.presentation.exambooking;

import static com.garrino.cdr.presentation.Ui.idle;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.garrino.cdr.presentation.exambooking.ui.fragments.ExamBookingContainerFragment;

import org.robolectric.Robolectric;

/**
 * The Exam tab. HomeActivity does not compile yet, so its fragment is shown the way HomeActivity
 * shows it, in an activity of the app's theme.
 */
final class ExamTab {

    final AppCompatActivity activity;
    final ExamBookingContainerFragment fragment;

    private ExamTab(AppCompatActivity activity, ExamBookingContainerFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    static ExamTab open() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        content.setId(View.generateViewId());
        View tabButton = new View(activity);
        content.addView(tabButton);
        activity.setContentView(content);
        ExamBookingContainerFragment fragment = ExamBookingContainerFragment.newInstance(tabButton);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(content.getId(), fragment, ExamBookingContainerFragment.Companion.getTAG())
                .commitNow();
        idle();
        return new ExamTab(activity, fragment);
    }

    /** The screen the tab shows now. */
    Fragment screen() {
        return fragment.getChildFragmentManager().findFragmentById(com.garrino.data.R.id.container);
    }

    /** Shows that screen in the tab, as the tab's own screens are shown. */
    void show(Fragment screen) {
        fragment.getChildFragmentManager().beginTransaction()
                .replace(com.garrino.data.R.id.container, screen)
                .commitNow();
        idle();
    }

    <T extends View> T find(int id) {
        return activity.findViewById(id);
    }
}
