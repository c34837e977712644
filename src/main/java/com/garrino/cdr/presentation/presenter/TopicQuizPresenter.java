/*
 * Loads the sub-categories with quizzes for a user and category, paired with the premium flag, and
 * renders them as TopicQuizItemModel items in a TopicQuizListView. The request can optionally be
 * narrowed by selected sub-category ids and a Select value. initialize attaches the view, shows
 * loading and chooses which use-case overload to call based on whether any sub-categories are
 * selected. showInView removes training categories before mapping, so the stored list, and the id
 * lookup that uses it, hold only the remaining categories.
 */
package com.garrino.cdr.presentation.presenter;

import android.util.Pair;

import com.garrino.cdr.data.utils.CdrUtilsKt;
import com.garrino.cdr.domain.Select;
import com.garrino.cdr.domain.category.Category;
import com.garrino.cdr.domain.category.interactor.GetSubCategoryWithQuizList;
import com.garrino.cdr.domain.user.interactor.IsPremium;
import com.garrino.cdr.presentation.model.learning.TopicQuizItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.CategoryWithQuizItemModelDataMapper;
import com.garrino.cdr.presentation.view.LoadDataView;
import com.garrino.cdr.presentation.view.TopicQuizListView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TopicQuizPresenter extends BasePresenter<Pair<List<Category>, Boolean>> {

    private final GetSubCategoryWithQuizList getSubCategoryWithQuizList;
    private final IsPremium isPremium;

    private final CategoryWithQuizItemModelDataMapper categoryWithQuizItemModelDataMapper;
    private List<TopicQuizItemModel> categoryWithQuizItemModelList;

    public TopicQuizPresenter(GetSubCategoryWithQuizList getSubCategoryWithQuizList,
                              IsPremium isPremium,
                              CategoryWithQuizItemModelDataMapper categoryWithQuizItemModelDataMapper) {
        this.getSubCategoryWithQuizList = getSubCategoryWithQuizList;
        this.isPremium = isPremium;
        this.categoryWithQuizItemModelDataMapper = categoryWithQuizItemModelDataMapper;
    }

    public void initialize(LoadDataView loadDataView, int userId, int categoryId) {
        // Passes null for both the selection array and the Select value, which routes the request
        // to the unfiltered use case.
        this.initialize(loadDataView, userId, categoryId, null, null);
    }

    /**
     * selectedSubCategory may be null or empty; in either case selection is not used at all.
     */
    public void initialize(LoadDataView loadDataView, int userId, int categoryId, Integer[] selectedSubCategory,
                           Select selection) {
        this.setLoadDataView(loadDataView);
        this.showViewLoading();
        this.getSubCategoriesWithQuiz(userId, categoryId, selectedSubCategory, selection);
    }

    public void onSubCategoryClicked(TopicQuizItemModel topicQuiz) {
        if (getView() != null) {
            ((TopicQuizListView) getView()).renderTopicQuiz(topicQuiz);
        }
    }

    public void onSubCategoryClicked(int categoryId) {
        if (categoryWithQuizItemModelList != null) {
            boolean exist = true;
            int i = 0;

            // Finds the first item whose id matches; when exist turns false, i is that item's
            // index. Training category ids never match here, because those categories were removed
            // before mapping. For ids [3, 6] and categoryId 6, i ends at 1.
            while (i < categoryWithQuizItemModelList.size() && exist) {
                if (categoryWithQuizItemModelList.get(i).getId() == categoryId) {
                    exist = false;
                } else {
                    i++;
                }
            }

            if ((getView() != null) && !exist) {
                ((TopicQuizListView) getView()).renderTopicQuiz(categoryWithQuizItemModelList.get(i));
            }
        }
    }

    private void getSubCategoriesWithQuiz(int userId, int categoryId, Integer[] selectedSubCategory,
                                          Select selection) {
        // A null or empty array takes the else branch, so selection is passed on only together
        // with at least one selected id. For example, {4} uses the four-argument overload, while
        // {} uses the two-argument one.
        if ((selectedSubCategory != null) && (selectedSubCategory.length > 0)) {
            getSubCategoryWithQuizList.buildUseCaseSingle(userId, categoryId, selectedSubCategory, selection)
                    .zipWith(isPremium.buildUseCaseSingle(), Pair::new)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getDefaultEntityObserver());
        } else {
            // Both branches zip the result with the premium flag and use the same schedulers and
            // observer; only the use-case arguments differ.
            getSubCategoryWithQuizList.buildUseCaseSingle(userId, categoryId)
                    .zipWith(isPremium.buildUseCaseSingle(), Pair::new)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getDefaultEntityObserver());
        }
    }

    @Override
    protected void showInView(Pair<List<Category>, Boolean> topicQuizListPair) {
        // Training categories are not shown in the topic list
        List<Category> categoryList = new ArrayList<>();
        // Builds a new list instead of changing the received one, and keeps the remaining
        // categories in their original order.
        for (Category category : topicQuizListPair.first) {
            if (!CdrUtilsKt.isTrainingCategoryId(category.getId())) {
                categoryList.add(category);
            }
        }
        // Stored so that onSubCategoryClicked(int) resolves ids against exactly the items that
        // were rendered.
        categoryWithQuizItemModelList = categoryWithQuizItemModelDataMapper.transform(categoryList);

        if (getView() != null) {
            ((TopicQuizListView) getView()).renderTopicQuizList(categoryWithQuizItemModelList, topicQuizListPair.second);
        }
    }
}
