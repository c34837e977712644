/*
 * Loads the sub-categories with lessons for a user and category, paired with the premium flag, and
 * renders them as TopicLessonItemModel items in a TopicLessonListView. Here initialize only
 * attaches the view. Loading begins when the caller invokes getSubCategoriesWithLesson, which can
 * be called again for another category. Each result replaces the stored list, and id-based clicks
 * search whatever list was stored last.
 */
package com.garrino.cdr.presentation.presenter;

import android.util.Pair;

import com.garrino.cdr.domain.category.Category;
import com.garrino.cdr.domain.category.interactor.GetSubCategoryWithLessonList;
import com.garrino.cdr.domain.user.interactor.IsPremium;
import com.garrino.cdr.presentation.model.learning.TopicLessonItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.TopicLessonItemModelDataMapper;
import com.garrino.cdr.presentation.view.LoadDataView;
import com.garrino.cdr.presentation.view.TopicLessonListView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class TopicLessonPresenter extends BasePresenter<Pair<List<Category>, Boolean>> {

    private final GetSubCategoryWithLessonList getSubCategoryWithLessonList;
    private final IsPremium isPremium;

    private final TopicLessonItemModelDataMapper topicLessonItemModelDataMapper;
    private List<TopicLessonItemModel> categoryWithLessonItemModelList;

    public TopicLessonPresenter(GetSubCategoryWithLessonList getSubCategoryWithLessonList,
                                IsPremium isPremium,
                                TopicLessonItemModelDataMapper topicLessonItemModelDataMapper) {
        this.getSubCategoryWithLessonList = getSubCategoryWithLessonList;
        this.isPremium = isPremium;
        this.topicLessonItemModelDataMapper = topicLessonItemModelDataMapper;
    }

    /**
     * Call this before getSubCategoriesWithLesson; without an attached view, showInView stores the
     * list but renders nothing.
     */
    public void initialize(LoadDataView loadDataView) {
        this.setLoadDataView(loadDataView);
    }

    public void onTopicClicked(TopicLessonItemModel topicLesson) {
        if (getView() != null) {
            ((TopicLessonListView) getView()).renderTopicLesson(topicLesson);
        }
    }

    public void onTopicClicked(int categoryId) {
        if (categoryWithLessonItemModelList != null) {
            boolean exist = true;
            int i = 0;

            // First-match search: when exist becomes false, i holds the index of the matching
            // item. An id that is not in the list, or an empty list, leaves exist true and renders
            // nothing.
            while (i < categoryWithLessonItemModelList.size() && exist) {
                if (categoryWithLessonItemModelList.get(i).getId() == categoryId) {
                    exist = false;
                } else {
                    i++;
                }
            }

            if ((getView() != null) && !exist) {
                ((TopicLessonListView) getView()).renderTopicLesson(categoryWithLessonItemModelList.get(i));
            }
        }
    }

    /**
     * Each call shows loading and starts a new zipped request for the category list and the
     * premium flag. The request runs on the IO scheduler and its result is delivered on the main
     * thread.
     */
    public void getSubCategoriesWithLesson(int userId, int categoryId) {
        this.showViewLoading();

        getSubCategoryWithLessonList.buildUseCaseSingle(userId, categoryId)
                .zipWith(isPremium.buildUseCaseSingle(), Pair::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(Pair<List<Category>, Boolean> topicLessonListPair) {
        // Overwrites any list from an earlier call, so id lookups always use the most recently
        // shown result.
        categoryWithLessonItemModelList = topicLessonItemModelDataMapper.transform(topicLessonListPair.first);

        if (getView() != null) {
            ((TopicLessonListView) getView()).renderTopicLessonList(categoryWithLessonItemModelList, topicLessonListPair.second);
        }
    }
}
