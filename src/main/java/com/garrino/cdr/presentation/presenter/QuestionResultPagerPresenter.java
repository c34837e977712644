/*
 * Loads the same kind of question result data, by user, quiz, filter and exam type, but maps it to
 * QuestionItemModel items for a QuestionResultPagerView. initialize registers the view, asks for
 * the loading state and subscribes GetQuestionResultList. The work runs on the IO scheduler, and
 * the collection is observed on the Android main thread by the base class's default observer.
 * showInView converts and renders the list.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.ExamType;
import com.garrino.cdr.domain.question.QuestionFilter;
import com.garrino.cdr.domain.question.QuestionShort;
import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.domain.quiz.interactor.GetQuestionResultList;
import com.garrino.cdr.presentation.model.learning.QuestionItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.QuestionItemModelMapper;
import com.garrino.cdr.presentation.view.LoadDataView;
import com.garrino.cdr.presentation.view.QuestionResultPagerView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;

public class QuestionResultPagerPresenter extends BasePresenter<Collection<QuestionShort>> {

    private final GetQuestionResultList getQuestionResultList;
    private final QuestionItemModelMapper questionItemModelMapper;

    public QuestionResultPagerPresenter(GetQuestionResultList getQuestionResultList, QuestionItemModelMapper questionItemModelMapper) {
        this.getQuestionResultList = getQuestionResultList;
        this.questionItemModelMapper = questionItemModelMapper;
    }

    public void initialize(LoadDataView view, int userId, Quiz.QuizType quizType, int quizId, QuestionFilter questionFilter, ExamType examType) {
        setLoadDataView(view);
        showViewLoading();
        getQuestions(userId, quizType, quizId, questionFilter, examType);
    }

    private void getQuestions(int userId, Quiz.QuizType quizType, int quizId, QuestionFilter questionFilter, ExamType examType) {
        // Arguments go through in initialize's order; subscribeOn and observeOn keep the loading
        // off the main thread and the rendering on it.
        getQuestionResultList.buildUseCaseSingle(userId, quizType, quizId, questionFilter, examType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(Collection<QuestionShort> questionsCollection) {
        // Mapping runs before the null check, so it happens even when no view is attached.
        List<QuestionItemModel> questionItemModelList = questionItemModelMapper.transform(questionsCollection);
        if(getView() != null) {
            ((QuestionResultPagerView)getView()).renderQuestionList(questionItemModelList);
        }
    }
}
