/*
 * Fetches one quiz's details for a user, quiz type and quiz id, maps it to a QuizResultModel and
 * asks a QuizResultView to render it. initialize attaches the view and shows loading before
 * starting the request. The quiz then reaches showInView on the main thread.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.domain.quiz.interactor.GetDetails;
import com.garrino.cdr.presentation.model.learning.QuizResultModel;
import com.garrino.cdr.presentation.model.learning.mapper.QuizResultModelMapper;
import com.garrino.cdr.presentation.view.LoadDataView;
import com.garrino.cdr.presentation.view.QuizResultView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class QuizResultPresenter extends BasePresenter<Quiz> {

    private final GetDetails getDetails;

    private final QuizResultModelMapper quizResultModelMapper;

    public QuizResultPresenter(GetDetails getDetails, QuizResultModelMapper quizResultModelMapper) {
        this.getDetails = getDetails;
        this.quizResultModelMapper = quizResultModelMapper;
    }

    public void initialize(LoadDataView loadDataView, int userId, Quiz.QuizType quizType, int quizId) {
        this.setLoadDataView(loadDataView);
        this.showViewLoading();
        this.getQuizScore(userId, quizType, quizId);
    }

    private void getQuizScore(int userId, Quiz.QuizType quizType, int quizId) {
        // The Single is subscribed on the IO scheduler and observed on the main thread, so
        // showInView can use the view directly.
        getDetails.buildUseCaseSingle(userId, quizType, quizId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(Quiz quiz) {
        // Mapping happens even without a view; only the rendering step is skipped.
        final QuizResultModel score = quizResultModelMapper.transform(quiz);

        if (getView() != null) {
            ((QuizResultView) getView()).renderQuizResult(score);
        }
    }
}
