/*
 * Loads a quiz's question results for a user, narrowed by a QuestionFilter and exam type, and
 * shows them in a QuestionResultListView. initialize registers the view, asks for the loading
 * state and subscribes GetQuestionResultList with all five values. The Single runs on the IO
 * scheduler and is observed on the Android main thread. showInView maps the QuestionShort
 * collection to QuestionResultItemModel items, and onQuestionClicked hands a tapped item back to
 * the view for display.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.ExamType;
import com.garrino.cdr.domain.question.QuestionFilter;
import com.garrino.cdr.domain.question.QuestionShort;
import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.domain.quiz.interactor.GetQuestionResultList;
import com.garrino.cdr.presentation.model.learning.QuestionResultItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.QuestionResultItemModelMapper;
import com.garrino.cdr.presentation.view.LoadDataView;
import com.garrino.cdr.presentation.view.QuestionResultListView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;

public class QuestionResultListPresenter extends BasePresenter<Collection<QuestionShort>> {

    private final GetQuestionResultList getQuestionResultList;
    private final QuestionResultItemModelMapper questionResultItemModelMapper;

    public QuestionResultListPresenter(GetQuestionResultList getQuestionResultList, QuestionResultItemModelMapper questionResultItemModelMapper) {
        this.getQuestionResultList = getQuestionResultList;
        this.questionResultItemModelMapper = questionResultItemModelMapper;
    }

    public void initialize(LoadDataView view, int userId, Quiz.QuizType quizType, int quizId, QuestionFilter questionFilter, ExamType examType) {
        setLoadDataView(view);
        showViewLoading();
        getQuestions(userId, quizType, quizId, questionFilter, examType);
    }

    /**
     * Does nothing when no view is present; the item passes through unchanged, with no lookup in
     * the loaded list.
     */
    public void onQuestionClicked(QuestionResultItemModel questionItemModel) {
        if(getView() != null) {
            ((QuestionResultListView)getView()).renderQuestion(questionItemModel);
        }
    }

    private void getQuestions(int userId, Quiz.QuizType quizType, int quizId, QuestionFilter questionFilter, ExamType examType) {
        getQuestionResultList.buildUseCaseSingle(userId, quizType, quizId, questionFilter, examType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(Collection<QuestionShort> questionsCollection) {
        // The mapped list is not stored, so clicks depend on the view supplying the item model.
        List<QuestionResultItemModel> questionResultItemModelList = questionResultItemModelMapper.transform(questionsCollection);
        if(getView() != null) {
            ((QuestionResultListView)getView()).renderQuestionList(questionResultItemModelList);
        }
    }
}
