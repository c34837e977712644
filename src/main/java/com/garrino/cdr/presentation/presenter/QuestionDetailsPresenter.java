/*
 * Loads one question's details for a user within a quiz and shows them in a QuestionDetailsView.
 * initialize registers the view, asks for the loading state and calls the question GetDetails use
 * case with the user id, question id, quiz type and quiz id. The Single runs on the IO scheduler
 * and is observed on the Android main thread. showInView maps the Question to a
 * QuestionDetailsModel and renders it.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.question.Question;
import com.garrino.cdr.domain.question.interactor.GetDetails;
import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.presentation.model.learning.QuestionDetailsModel;
import com.garrino.cdr.presentation.model.learning.mapper.QuestionDetailsModelMapper;
import com.garrino.cdr.presentation.view.LoadDataView;
import com.garrino.cdr.presentation.view.QuestionDetailsView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class QuestionDetailsPresenter extends BasePresenter<Question> {

    private final GetDetails getDetails;
    private final QuestionDetailsModelMapper questionDetailModelMapper;

    public QuestionDetailsPresenter(GetDetails getDetails, QuestionDetailsModelMapper questionDetailModelMapper) {
        this.getDetails = getDetails;
        this.questionDetailModelMapper = questionDetailModelMapper;
    }

    public void initialize(LoadDataView view, int userId, int questionId, Quiz.QuizType quizType, int quizId) {
        this.setLoadDataView(view);
        this.showViewLoading();
        this.getQuestionDetail(userId, questionId, quizType, quizId);
    }

    private void getQuestionDetail(int userId, int questionId, Quiz.QuizType quizType, int quizId) {
        // All four values are forwarded unchanged and in initialize's order.
        getDetails.buildUseCaseSingle(userId, questionId, quizType, quizId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(Question question) {
        // Mapping happens before the view check, so it still runs when no view is attached.
        QuestionDetailsModel model = this.questionDetailModelMapper.transform(question);
        if(this.getView() != null) {
            ((QuestionDetailsView)this.getView()).renderDetail(model);
        }
    }
}
