/*
 * Loads a category's lessons and shows them as pager items in a LessonPagerView. initialize
 * registers the view, asks for the loading state and starts GetLessonList for the user and
 * category. The work runs on the IO scheduler, and the collection is observed on the Android main
 * thread by the base class's default observer. showInView maps the collection to
 * LessonPagerItemModel objects and renders them.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.category.interactor.GetLessonList;
import com.garrino.cdr.domain.lesson.Lesson;
import com.garrino.cdr.presentation.model.learning.LessonPagerItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.LessonPagerItemModelMapper;
import com.garrino.cdr.presentation.view.LessonPagerView;
import com.garrino.cdr.presentation.view.LoadDataView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;

public class LessonPagerPresenter extends BasePresenter<Collection<Lesson>> {

    private final GetLessonList getLessonList;
    private final LessonPagerItemModelMapper lessonPagerItemModelMapper;

    public LessonPagerPresenter(GetLessonList getLessonList, LessonPagerItemModelMapper lessonPagerItemModelMapper) {
        this.getLessonList = getLessonList;
        this.lessonPagerItemModelMapper = lessonPagerItemModelMapper;
    }

    public void initialize(LoadDataView view, int userId, int categoryId) {
        setLoadDataView(view);
        showViewLoading();
        getLessons(userId, categoryId);
    }

    private void getLessons(int userId, int categoryId) {
        getLessonList.buildUseCaseSingle(userId, categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(Collection<Lesson> lessonList) {
        // The mapped list is local, so no items are kept for later lookups by id.
        List<LessonPagerItemModel> lessonItemModelList = lessonPagerItemModelMapper.transform(lessonList);
        if(getView() != null) {
            ((LessonPagerView)getView()).renderLessonList(lessonItemModelList);
        }
    }
}
