/*
 * Loads the sub-categories with quizzes under a category for a user and shows them as
 * SubTopicQuizItemModel items in a SubTopicQuizListView. It requests no premium flag and keeps no
 * copy of the mapped list, so a click can only be forwarded with the item itself. initialize
 * attaches the view, shows loading and subscribes. The collection is then mapped and rendered on
 * the main thread.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.category.Category;
import com.garrino.cdr.domain.category.interactor.GetSubCategoryWithQuizList;
import com.garrino.cdr.presentation.model.learning.SubTopicQuizItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.SubTopicQuizItemModelDataMapper;
import com.garrino.cdr.presentation.view.LoadDataView;
import com.garrino.cdr.presentation.view.SubTopicQuizListView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;

public class SubTopicQuizPresenter extends BasePresenter<Collection<Category>> {

    private final GetSubCategoryWithQuizList getSubCategoryWithQuizList;

    private final SubTopicQuizItemModelDataMapper topicQuizItemModelDataMapper;

    public SubTopicQuizPresenter(GetSubCategoryWithQuizList getSubCategoryWithQuizList,
                                 SubTopicQuizItemModelDataMapper topicQuizItemModelDataMapper) {
        this.getSubCategoryWithQuizList = getSubCategoryWithQuizList;
        this.topicQuizItemModelDataMapper = topicQuizItemModelDataMapper;
    }

    public void initialize(LoadDataView loadDataView, int userId, int categoryId) {
        this.setLoadDataView(loadDataView);
        this.showViewLoading();
        this.getSubCategoriesWithQuiz(userId, categoryId);
    }

    public void onSubCategoryClicked(SubTopicQuizItemModel subTopicQuiz) {
        if (getView() != null) {
            ((SubTopicQuizListView) getView()).renderSubTopicQuiz(subTopicQuiz);
        }
    }

    private void getSubCategoriesWithQuiz(int userId, int categoryId) {
        // The two-argument use case is subscribed on the IO scheduler and observed on the main
        // thread, so the view calls in showInView happen on that thread.
        getSubCategoryWithQuizList.buildUseCaseSingle(userId, categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(Collection<Category> topicList) {
        // The mapped list is local, so each result is rendered once and not kept for later
        // lookups.
        final List<SubTopicQuizItemModel> subTopicQuizItemModelList =
                topicQuizItemModelDataMapper.transform(topicList);

        if (getView() != null) {
            ((SubTopicQuizListView) getView()).renderSubTopicQuizList(subTopicQuizItemModelList);
        }
    }
}
