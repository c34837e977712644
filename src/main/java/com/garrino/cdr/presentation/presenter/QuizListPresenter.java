/*
 * Loads a category's quizzes for a user together with the user's premium flag, then shows them as
 * item models in a QuizListView. initialize attaches the view, shows loading and starts the
 * request. showInView keeps the mapped list so that clicks can find an item by its id.
 */
package com.garrino.cdr.presentation.presenter;

import android.util.Pair;

import com.garrino.cdr.domain.category.interactor.GetQuizList;
import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.domain.user.interactor.IsPremium;
import com.garrino.cdr.presentation.model.learning.QuizItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.QuizItemModelMapper;
import com.garrino.cdr.presentation.view.LoadDataView;
import com.garrino.cdr.presentation.view.QuizListView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class QuizListPresenter extends BasePresenter<Pair<List<Quiz>, Boolean>> {

    private final GetQuizList getQuizList;
    private final IsPremium isPremium;

    private final QuizItemModelMapper quizItemModelMapper;
    /**
     * Null until the first result is mapped, so id-based clicks made before then do nothing.
     */
    private List<QuizItemModel> quizItemModelList;

    public QuizListPresenter(GetQuizList getQuizList, IsPremium isPremium,
                             QuizItemModelMapper quizItemModelMapper) {
        this.getQuizList = getQuizList;
        this.isPremium = isPremium;
        this.quizItemModelMapper = quizItemModelMapper;
    }

    public void initialize(LoadDataView loadDataView, int userId, int categoryId) {
        this.setLoadDataView(loadDataView);
        this.showViewLoading();
        this.getQuizList(userId, categoryId);
    }

    public void onQuizClicked(QuizItemModel quizItemModel) {
        if (getView() != null) {
            ((QuizListView) getView()).renderQuiz(quizItemModel);
        }
    }

    public void onQuizClicked(int quizId) {
        if (quizItemModelList != null) {
            boolean exist = true;
            int i = 0;

            // Linear search that stops at the first item whose id equals quizId. exist stays true
            // until a match is found, so when it becomes false, i is the index of the match. For
            // ids [4, 7, 9] and quizId 7, i ends at 1. For quizId 5 the loop exits at i = 3 and
            // nothing is rendered.
            while (i < quizItemModelList.size() && exist) {
                if (quizItemModelList.get(i).getId() == quizId) {
                    exist = false;
                } else {
                    i++;
                }
            }

            if ((getView() != null) && !exist) {
                ((QuizListView) getView()).renderQuiz(quizItemModelList.get(i));
            }
        }
    }

    public void onDownloadClicked(QuizItemModel quizModel) {
        if (getView() != null) {
            ((QuizListView) getView()).downloadQuiz(quizModel);
        }
    }

    private void getQuizList(int userId, int categoryId) {
        // zipWith emits a (quizzes, isPremium) pair only if both Singles succeed. The work runs on
        // the IO scheduler and the result is observed on the main thread.
        getQuizList.buildUseCaseSingle(userId, categoryId)
                .zipWith(isPremium.buildUseCaseSingle(), Pair::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(Pair<List<Quiz>, Boolean> quizListPair) {
        // The list is mapped and stored before the view check, so it stays current even when no
        // view is attached.
        quizItemModelList = quizItemModelMapper.transform(quizListPair.first);

        if (getView() != null) {
            ((QuizListView) getView()).renderQuizList(quizItemModelList, quizListPair.second);
        }
    }
}
