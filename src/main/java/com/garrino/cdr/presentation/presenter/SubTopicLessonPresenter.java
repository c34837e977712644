/*
 * Loads the sub-categories with lessons under a category for a user, paired with the user's
 * premium flag, and shows them in a SubTopicLessonListView. initialize attaches the view, shows
 * loading and starts the zipped request. showInView stores the mapped list and renders it along
 * with the flag. A click either passes its item straight to the view or gives a category id, which
 * is looked up in the stored list.
 */
package com.garrino.cdr.presentation.presenter;

import android.util.Pair;

import com.garrino.cdr.domain.category.Category;
import com.garrino.cdr.domain.category.interactor.GetSubCategoryWithLessonList;
import com.garrino.cdr.domain.user.interactor.IsPremium;
import com.garrino.cdr.presentation.model.learning.SubTopicLessonItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.SubTopicLessonItemModelDataMapper;
import com.garrino.cdr.presentation.view.LoadDataView;
import com.garrino.cdr.presentation.view.SubTopicLessonListView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class SubTopicLessonPresenter extends BasePresenter<Pair<List<Category>, Boolean>> {

    private final GetSubCategoryWithLessonList getSubCategoryWithLessonList;
    private final IsPremium isPremium;

    private final SubTopicLessonItemModelDataMapper subTopicLessonItemModelDataMapper;
    /**
     * Null until the first result arrives, so an id click made before that is ignored.
     */
    private List<SubTopicLessonItemModel> subTopicLessonItemModelList;

    public SubTopicLessonPresenter(GetSubCategoryWithLessonList getSubCategoryWithLessonList,
                                   IsPremium isPremium,
                                   SubTopicLessonItemModelDataMapper subTopicLessonItemModelDataMapper) {
        this.getSubCategoryWithLessonList = getSubCategoryWithLessonList;
        this.isPremium = isPremium;
        this.subTopicLessonItemModelDataMapper = subTopicLessonItemModelDataMapper;
    }

    public void initialize(LoadDataView loadDataView, int userId, int categoryId) {
        this.setLoadDataView(loadDataView);
        this.showViewLoading();
        this.getSubCategoriesWithLesson(userId, categoryId);
    }

    public void onSubTopicLessonClicked(SubTopicLessonItemModel subTopicLesson) {
        if (getView() != null) {
            ((SubTopicLessonListView) getView()).renderSubTopicLesson(subTopicLesson);
        }
    }

    public void onSubTopicLessonClicked(int categoryId) {
        if (subTopicLessonItemModelList != null) {
            boolean exist = true;
            int i = 0;

            // Stops at the first item with a matching id; exist flips to false on a match and
            // leaves i at that index. With ids [2, 5] and categoryId 5, i ends at 1. With
            // categoryId 8 the loop exits at i = 2 with exist still true, and nothing is rendered.
            while (i < subTopicLessonItemModelList.size() && exist) {
                if (subTopicLessonItemModelList.get(i).getId() == categoryId) {
                    exist = false;
                } else {
                    i++;
                }
            }

            if ((getView() != null) && !exist) {
                ((SubTopicLessonListView) getView()).renderSubTopicLesson(subTopicLessonItemModelList.get(i));
            }
        }
    }

    private void getSubCategoriesWithLesson(int userId, int categoryId) {
        // zipWith waits for both Singles and fails if either one fails. The pair it emits is
        // (categories, isPremium), built off the main thread and delivered on it.
        getSubCategoryWithLessonList.buildUseCaseSingle(userId, categoryId)
                .zipWith(isPremium.buildUseCaseSingle(), Pair::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(Pair<List<Category>, Boolean> subTopicLessonListPair) {
        // The premium flag, the pair's second element, goes to the view unchanged alongside the
        // mapped list.
        subTopicLessonItemModelList = subTopicLessonItemModelDataMapper.transform(subTopicLessonListPair.first);

        ((SubTopicLessonListView)getView()).renderSubTopicLessonList(subTopicLessonItemModelList, subTopicLessonListPair.second);
    }
}
