/*
 * Loads a category's lessons together with the user's premium flag and renders them as item models
 * in a LessonListView. getLessons zips the lesson-list Single with the IsPremium Single into a
 * Pair, so the view gets both at once and a failure of either fails the whole load. showInView
 * caches the mapped items in lessonItemModelList, which onLessonClicked(int) later searches to
 * turn an id into an item.
 */
package com.garrino.cdr.presentation.presenter;

import android.util.Pair;

import com.garrino.cdr.domain.category.interactor.GetLessonList;
import com.garrino.cdr.domain.lesson.Lesson;
import com.garrino.cdr.domain.user.interactor.IsPremium;
import com.garrino.cdr.presentation.model.learning.LessonItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.LessonItemModelMapper;
import com.garrino.cdr.presentation.view.LessonListView;
import com.garrino.cdr.presentation.view.LoadDataView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class LessonListPresenter extends BasePresenter<Pair<List<Lesson>, Boolean>> {

    /**
     * Null until the first successful load, and replaced on each showInView; before then
     * onLessonClicked(int) does nothing.
     */
    private List<LessonItemModel> lessonItemModelList;

    private final LessonItemModelMapper lessonItemModelMapper;
    private final GetLessonList getLessonList;
    private final IsPremium isPremium;

    public LessonListPresenter(GetLessonList getLessonList, IsPremium isPremium, LessonItemModelMapper lessonItemModelMapper) {
        this.getLessonList = getLessonList;
        this.isPremium = isPremium;
        this.lessonItemModelMapper = lessonItemModelMapper;
    }

    public void initialize(LoadDataView view, int userId, int categoryId) {
        setLoadDataView(view);
        showViewLoading();
        getLessons(userId, categoryId);
    }

    public void onLessonClicked(LessonItemModel lessonItemModel) {
        if(getView() != null) {
            ((LessonListView)getView()).renderLesson(lessonItemModel);
        }
    }

    public void onLessonClicked(int id) {
        if(lessonItemModelList != null) {
            int index = 0;
            // found is true while searching and flips to false on a match, which ends the loop
            // with index pointing at that item.
            boolean found = true;
            // Example: with ids [4, 7, 9], id 7 stops at index 1 and renders that item. Id 5 runs
            // index to 3, found stays true and nothing renders. With duplicate ids the first match
            // wins.
            while (index < lessonItemModelList.size() && found) {
                if(lessonItemModelList.get(index).getId() == id) {
                    found = false;
                } else {
                    index++;
                }
            }
            if(getView() != null && !found) {
                ((LessonListView)getView()).renderLesson(lessonItemModelList.get(index));
            }
        }
    }

    private void getLessons(int userId, int categoryId) {
        // zipWith emits only after both Singles succeed; Pair::new puts the lessons in first and
        // the premium flag in second.
        getLessonList.buildUseCaseSingle(userId, categoryId)
                .zipWith(isPremium.buildUseCaseSingle(), Pair::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(Pair<List<Lesson>, Boolean> content) {
        lessonItemModelList = lessonItemModelMapper.transform(content.first);
        if(getView() != null) {
            ((LessonListView)getView()).renderLessonList(lessonItemModelList, content.second);
        }
    }
}
