/*
 * Loads the quizzes a user has failed together with the premium flag and renders them in a
 * QuizListView. getQuizFailedList zips the failed-quiz Single with the IsPremium Single into a
 * Pair, so the list and flag reach showInView together and a failure of either fails the load.
 * Clicks and download requests are forwarded to the view with the item model unchanged.
 */
package com.garrino.cdr.presentation.presenter;

import android.util.Pair;

import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.domain.user.interactor.GetQuizFailedList;
import com.garrino.cdr.domain.user.interactor.IsPremium;
import com.garrino.cdr.presentation.model.learning.QuizItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.QuizItemModelMapper;
import com.garrino.cdr.presentation.view.LoadDataView;
import com.garrino.cdr.presentation.view.QuizListView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class QuizFailedListPresenter extends BasePresenter<Pair<List<Quiz>, Boolean>> {

    private final GetQuizFailedList getQuizFailedList;
    private final IsPremium isPremium;
    private final QuizItemModelMapper quizItemModelMapper;

    public QuizFailedListPresenter(GetQuizFailedList getQuizFailedList, IsPremium isPremium, QuizItemModelMapper quizItemModelMapper) {
        this.getQuizFailedList = getQuizFailedList;
        this.isPremium = isPremium;
        this.quizItemModelMapper = quizItemModelMapper;
    }

    public void initialize(LoadDataView view, int userId) {
        setLoadDataView(view);
        showViewLoading();
        getQuizFailedList(userId);
    }

    public void onQuizClicked(QuizItemModel quizItemModel) {
        if(getView() != null) {
            ((QuizListView)getView()).renderQuiz(quizItemModel);
        }
    }

    /**
     * Only routes the request to the view's downloadQuiz; nothing is downloaded in this method,
     * and nothing happens when no view is present.
     */
    public void onDownloadClicked(QuizItemModel quizItemModel) {
        if(getView() != null) {
            ((QuizListView)getView()).downloadQuiz(quizItemModel);
        }
    }

    private void getQuizFailedList(int userId) {
        // Runs on the IO scheduler and delivers on the Android main thread; Pair::new puts the
        // quiz list first and the premium Boolean second.
        getQuizFailedList.buildUseCaseSingle(userId)
                .zipWith(isPremium.buildUseCaseSingle(), Pair::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(Pair<List<Quiz>, Boolean> content) {
        // The view from initialize must be a QuizListView, or this cast throws ClassCastException.
        List<QuizItemModel> quizItemModelList = quizItemModelMapper.transform(content.first);
        if(getView() != null) {
            ((QuizListView)getView()).renderQuizList(quizItemModelList, content.second);
        }
    }
}
