/*
 * Loads a quiz's short question list for a user and exam type and renders it in a
 * QuestionListView. initialize registers the view, asks for the loading state, then subscribes
 * GetQuestionList with the user id, quiz type, quiz id and exam type. The work runs on the IO
 * scheduler, and results arrive on the Android main thread through the base class's default
 * observer. showInView maps each QuestionShort to a QuestionItemModel.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.ExamType;
import com.garrino.cdr.domain.question.QuestionShort;
import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.domain.quiz.interactor.GetQuestionList;
import com.garrino.cdr.presentation.model.learning.QuestionItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.QuestionItemModelMapper;
import com.garrino.cdr.presentation.view.LoadDataView;
import com.garrino.cdr.presentation.view.QuestionListView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;

public class QuestionListPresenter extends BasePresenter<Collection<QuestionShort>> {

    private final GetQuestionList getQuestionList;
    private final QuestionItemModelMapper questionItemModelMapper;

    public QuestionListPresenter(GetQuestionList getQuestionList, QuestionItemModelMapper questionItemModelMapper) {
        this.getQuestionList = getQuestionList;
        this.questionItemModelMapper = questionItemModelMapper;
    }

    public void initialize(LoadDataView view, int userId, Quiz.QuizType quizType, int quizId, ExamType examType) {
        setLoadDataView(view);
        showViewLoading();
        getQuestions(userId, quizType, quizId, examType);
    }

    private void getQuestions(int userId, Quiz.QuizType quizType, int quizId, ExamType examType) {
        getQuestionList.buildUseCaseSingle(userId, quizType, quizId, examType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(Collection<QuestionShort> questionList) {
        List<QuestionItemModel> questionItemModelList = questionItemModelMapper.transform(questionList);
        // The view from initialize must be a QuestionListView, or this cast throws; with no view
        // the mapped list is discarded.
        if(getView() != null) {
            ((QuestionListView)getView()).renderQuestionList(questionItemModelList);
        }
    }
}
