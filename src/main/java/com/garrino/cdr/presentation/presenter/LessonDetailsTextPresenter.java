/*
 * Fetches one lesson's details for a user and shows them as a text model in a
 * LessonDetailsTextView. initialize registers the view, asks for the loading state and starts
 * GetDetails with the user and lesson ids. The Single runs on the IO scheduler, and its Lesson is
 * observed on the main thread by the base class's default observer. showInView converts the Lesson
 * with the mapper and renders it.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.lesson.Lesson;
import com.garrino.cdr.domain.lesson.interactor.GetDetails;
import com.garrino.cdr.presentation.model.learning.LessonDetailsTextModel;
import com.garrino.cdr.presentation.model.learning.mapper.LessonDetailsTextModelMapper;
import com.garrino.cdr.presentation.view.LessonDetailsTextView;
import com.garrino.cdr.presentation.view.LoadDataView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class LessonDetailsTextPresenter extends BasePresenter<Lesson> {

    private final GetDetails getDetails;
    private final LessonDetailsTextModelMapper lessonDetailTextModelMapper;

    public LessonDetailsTextPresenter(GetDetails getDetails, LessonDetailsTextModelMapper lessonDetailTextModelMapper) {
        this.getDetails = getDetails;
        this.lessonDetailTextModelMapper = lessonDetailTextModelMapper;
    }

    public void initialize(LoadDataView view, int userId, int lessonId) {
        this.setLoadDataView(view);
        this.showViewLoading();
        this.getLessonDetail(userId, lessonId);
    }

    /**
     * lessonId from initialize arrives here as the second argument and goes to the use case in the
     * same position.
     */
    private void getLessonDetail(int userId, int categoryId) {
        getDetails.buildUseCaseSingle(userId, categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(Lesson lesson) {
        // The mapping runs even when no view is attached; only the render call is skipped.
        LessonDetailsTextModel model = this.lessonDetailTextModelMapper.transform(lesson);
        if(this.getView() != null) {
            ((LessonDetailsTextView)this.getView()).renderDetail(model);
        }
    }
}
