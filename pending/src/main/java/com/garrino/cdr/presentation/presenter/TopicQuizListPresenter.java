/*
 * Loads the subcategories of one category, each with its quizzes, and shows them as a topic quiz
 * list. initialize must run first: it attaches the view, shows loading and starts the use case.
 * The use case runs on an IO thread and delivers on the Android main thread to the base class's
 * default observer. The loaded categories are mapped to item models for rendering, and a clicked
 * item goes back to the view to open.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.category.Category;
import com.garrino.cdr.domain.category.interactors.GetSubCategoryWithQuizList;
import com.garrino.cdr.presentation.model.learning.TopicQuizItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.TopicQuizItemModelDataMapper;
import com.garrino.cdr.presentation.view.LoadDataView;
import com.garrino.cdr.presentation.view.TopicQuizListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;

public class TopicQuizListPresenter extends BasePresenter<Collection<Category>> {

    private final GetSubCategoryWithQuizList getSubCategoryWithQuizList;
    private final TopicQuizItemModelDataMapper topicQuizItemModelDataMapper;

    public TopicQuizListPresenter(final GetSubCategoryWithQuizList getSubCategoryWithQuizList,
                                  final TopicQuizItemModelDataMapper topicQuizItemModelDataMapper) {
        this.getSubCategoryWithQuizList = getSubCategoryWithQuizList;
        this.topicQuizItemModelDataMapper = topicQuizItemModelDataMapper;
    }

    /**
     * The view passed here must also be a TopicQuizListView, because both the click handler and
     * showInView cast it to that type.
     */
    public void initialize(final LoadDataView loadDataView, int categoryId) {
        setView(loadDataView);
        showViewLoading();
        getSubCategoriesWithQuiz(categoryId);
    }

    public void onSubCategoryClicked(TopicQuizItemModel topicQuizItemModel) {
        if (view != null) {
            ((TopicQuizListView) view).renderTopicQuiz(topicQuizItemModel);
        }
    }

    private void getSubCategoriesWithQuiz(int categoryId) {

        // Work is done on the IO scheduler and results are observed on the main thread, so the
        // view may be touched from the observer.
        this.getSubCategoryWithQuizList.buildUseCaseSingle(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(Collection<Category> subCategoryCollection) {

        // Maps the whole collection in one call; the cast fails if the attached view is not a
        // TopicQuizListView.
        final List<TopicQuizItemModel> topicQuizItemModels = topicQuizItemModelDataMapper.transform(subCategoryCollection);
       ((TopicQuizListView)view).renderTopicQuizList(topicQuizItemModels);
    }
}
