/*
 * Supplies one lesson page per item of the list set through setLessonPagerItemModelList, and the
 * pager creates each page fragment on demand. getItem picks a text-only fragment when the item has
 * no video and a video-with-text fragment otherwise. Each fragment gets the lesson id, the
 * category id from the shared Navigation and a deep-link flag that only the navigated-to lesson
 * can carry.
 */
package com.garrino.cdr.presentation.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garrino.cdr.domain.VideoType;
import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.model.learning.LessonPagerItemModel;
import com.garrino.cdr.presentation.ui.fragments.lesson.LessonDetailsTextFragment;
import com.garrino.cdr.presentation.ui.fragments.lesson.LessonDetailsVideoWithTextFragment;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class LessonPagerAdapter extends FragmentStatePagerAdapter {

    private List<LessonPagerItemModel> lessonPagerItemModelList = Collections.emptyList();

    private final Navigation navigation;

    public LessonPagerAdapter(FragmentManager fm, Navigation navigation) {
        // With this behavior only the visible page's fragment is resumed, and off-screen pages
        // stay at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.navigation = navigation;
    }

    @Override
    public Fragment getItem(int position) {
        // The deep-link flag goes only to the page whose lesson id equals the navigation id: with
        // navigation id 7 and lesson ids 5, 7, 9, only position 1 receives
        // navigation.isDeepLinking(), and the others get false.
        int id = lessonPagerItemModelList.get(position).getId();
        boolean isDeepLinking = false;
        if (id == navigation.getId()) {
            isDeepLinking = navigation.isDeepLinking();
        }
        if (VideoType.NONE == lessonPagerItemModelList.get(position).getVideoType()) {
            return LessonDetailsTextFragment.newInstance(id, isDeepLinking, navigation.getCategoryId());
        }
        return LessonDetailsVideoWithTextFragment.newInstance(id, isDeepLinking, navigation.getCategoryId());
    }

    @Override
    public int getCount() {
        return this.lessonPagerItemModelList.size();
    }

    /**
     * Set or update the list of lessons to be shown on screen.
     */
    public void setLessonPagerItemModelList(Collection<LessonPagerItemModel> lessonPagerItemModelList) {
        validateLessonsCollection(lessonPagerItemModelList);
        // The collection is stored by reference and cast, so it must be a List; a null one is
        // rejected just above.
        this.lessonPagerItemModelList = (List) lessonPagerItemModelList;
        this.notifyDataSetChanged();
    }

    private void validateLessonsCollection(Collection<LessonPagerItemModel> lessonList) {
        if (lessonList == null) {
            throw new IllegalArgumentException("The list cannot be null");
        }
    }
}
