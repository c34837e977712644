package com.garrino.cdr.presentation.ui.fragments.home.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment;
import com.garrino.cdr.presentation.ui.fragments.stats.QuizFailedListFragment;
import com.garrino.cdr.presentation.ui.fragments.stats.ScoresFragment;
import com.cyvivik.garrino.codedelaroute.R;

/**
 * Stats tab of the profile screen: the mock exam scores with their average, then the failed
 * quizzes to take again.
 */
public class StatsFragment extends BaseFragment {

    public static StatsFragment newInstance() {
        return new StatsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stats_pages, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On recreation the child manager restores both pages itself.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.stats_scores_container, new ScoresFragment())
                    .replace(R.id.stats_quiz_failed_container, new QuizFailedListFragment())
                    .commit();
        }
    }
}
