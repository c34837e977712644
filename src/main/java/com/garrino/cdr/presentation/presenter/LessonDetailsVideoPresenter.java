/*
 * Loads one lesson's details for the current user and shows them as a LessonDetailsVideoModel.
 * initialize sets the view, shows loading and starts the GetDetails use case with the lesson id.
 * showInView maps the resulting Lesson and passes the model to LessonDetailsVideoView.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.lesson.Lesson;
import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.domain.lesson.interactor.GetDetails;
import com.garrino.cdr.presentation.model.learning.LessonDetailsVideoModel;
import com.garrino.cdr.presentation.model.learning.mapper.LessonDetailsVideoModelMapper;
import com.garrino.cdr.presentation.view.LessonDetailsVideoView;
import com.garrino.cdr.presentation.view.LoadDataView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class LessonDetailsVideoPresenter extends BasePresenter<Lesson> {
    private final GetDetails getDetails;
    private final LessonDetailsVideoModelMapper lessonDetailVideoModelMapper;

    public LessonDetailsVideoPresenter(GetDetails getDetails, LessonDetailsVideoModelMapper lessonDetailVideoModelMapper) {
        this.getDetails = getDetails;
        this.lessonDetailVideoModelMapper = lessonDetailVideoModelMapper;
    }

    /*
     * public : methods
     */
    public void initialize(LoadDataView loadDataView, int lessonId) {
        this.setView(loadDataView);
        this.showViewLoading();
        this.getLessonDetail(lessonId);

    }


    /*
     * private : loading
     */

    private void getLessonDetail(int lessonId) {
        // The user id is read from the CdrApplication singleton at the moment the request is
        // built, so it must already be set when initialize runs. It is passed first, ahead of the
        // lesson id.
        getDetails.buildUseCaseSingle(CdrApplication.getInstance().getUserCdrId(), lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(Lesson results) {
        // The mapper throws IllegalArgumentException for a null Lesson.
        LessonDetailsVideoModel lessonDetailsVideoModel = this.lessonDetailVideoModelMapper.transform(results);
        ((LessonDetailsVideoView) this.view).renderDetail(lessonDetailsVideoModel);
    }
}
