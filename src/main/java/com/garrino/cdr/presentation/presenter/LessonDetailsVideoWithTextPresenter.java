/*
 * Follows the same flow as the text-only lesson details, but maps the Lesson to a video-with-text
 * model. initialize takes a LessonDetailsVideoWithTextView rather than a plain LoadDataView, so
 * callers cannot register a view of another type. The lesson load runs on the IO scheduler and is
 * observed on the Android main thread by the base class's default observer.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.lesson.Lesson;
import com.garrino.cdr.domain.lesson.interactor.GetDetails;
import com.garrino.cdr.presentation.model.learning.LessonDetailsVideoWithTextModel;
import com.garrino.cdr.presentation.model.learning.mapper.LessonDetailsVideoWithTextModelMapper;
import com.garrino.cdr.presentation.view.LessonDetailsVideoWithTextView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class LessonDetailsVideoWithTextPresenter extends BasePresenter<Lesson>{

    private final GetDetails getDetails;
    private final LessonDetailsVideoWithTextModelMapper lessonDetailVideoWithTextModelMapper;

    public LessonDetailsVideoWithTextPresenter(GetDetails getDetails, LessonDetailsVideoWithTextModelMapper lessonDetailVideoWithTextModel) {
        this.getDetails = getDetails;
        this.lessonDetailVideoWithTextModelMapper = lessonDetailVideoWithTextModel;
    }

    public void initialize(LessonDetailsVideoWithTextView view, int userId, int lessonId) {
        this.setLoadDataView(view);
        this.showViewLoading();
        this.getLessonDetail(userId, lessonId);
    }

    private void getLessonDetail(int userId, int categoryId) {
        // subscribeOn moves the use case's work to the IO pool, and observing on the main thread
        // lets showInView touch the view directly.
        getDetails.buildUseCaseSingle(userId, categoryId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(Lesson lesson) {
        // The transform happens before the null check, so it runs whether or not a view is
        // present.
        LessonDetailsVideoWithTextModel model = this.lessonDetailVideoWithTextModelMapper.transform(lesson);
        if(this.getView() != null) {
            ((LessonDetailsVideoWithTextView)this.getView()).renderDetail(model);
        }
    }

}
