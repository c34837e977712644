/*
 * Loads the scores for an exam id, maps each Score to a ScoreModel and passes the resulting list
 * to a ScoreListView. initialize attaches the view, shows loading and subscribes, and the list
 * arrives on the main thread.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.user.Score;
import com.garrino.cdr.domain.user.interactor.GetScoreList;
import com.garrino.cdr.presentation.model.learning.ScoreModel;
import com.garrino.cdr.presentation.model.learning.mapper.ScoreModelMapper;
import com.garrino.cdr.presentation.view.LoadDataView;
import com.garrino.cdr.presentation.view.ScoreListView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class ScoreListPresenter extends BasePresenter<List<Score>> {

    private final GetScoreList getScores;
    /**
     * Holds the ScoreModelMapper given to the constructor; showInView uses it to convert each
     * loaded list.
     */
    private final ScoreModelMapper averageModelMapper;

    public ScoreListPresenter(GetScoreList getScores,
                              ScoreModelMapper scoreModelMapper) {
        this.getScores = getScores;
        this.averageModelMapper = scoreModelMapper;
    }

    public void initialize(LoadDataView loadDataView, int examId) {
        this.setLoadDataView(loadDataView);
        this.showViewLoading();
        this.getAverages(examId);
    }

    private void getAverages(int examId) {
        // The request runs on the IO scheduler and its result is observed on the main thread,
        // where showInView casts and calls the view.
        getScores.buildUseCaseSingle(examId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(List<Score> averageList) {
        final List<ScoreModel> scoreModelList = averageModelMapper.transform(averageList);

        ((ScoreListView)getView()).renderScoreList(scoreModelList);
    }
}
