/*
 * Loads the sub-categories of a category that carry quizzes, optionally narrowed by thematics and
 * a Select, and hands them to a SubCategoryWithQuizListView. Either initialize overload sets the
 * view, shows loading and starts one of two use-case queries. showInView maps the resulting
 * Categories to item models. A click on a list item is passed back to the view as the item model
 * itself, without a new query.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.category.Category;
import com.garrino.cdr.domain.category.interactors.GetSubCategoryWithQuizList;
import com.garrino.cdr.presentation.model.learning.CategoryWithQuizItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.CategoryWithQuizItemModelDataMapper;
import com.garrino.cdr.presentation.view.LoadDataView;
import com.garrino.cdr.presentation.view.SubCategoryWithQuizListView;
import com.garrino.learning.core.data.common.Select;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;

public class SubCategoryWithQuizListPresenter extends BasePresenter<Collection<Category>> {
    private final GetSubCategoryWithQuizList getSubCategoryWithQuizList;
    private final CategoryWithQuizItemModelDataMapper categoryWithQuizItemModelDataMapper;

    public SubCategoryWithQuizListPresenter(GetSubCategoryWithQuizList getSubCategoryWithQuizList, CategoryWithQuizItemModelDataMapper mapper) {
        this.getSubCategoryWithQuizList = getSubCategoryWithQuizList;
        this.categoryWithQuizItemModelDataMapper = mapper;
    }

    /*
     * public : methods
     */
    public void initialize(LoadDataView loadDataView, int categoryId) {
        // Passing null for both thematics and select makes getSubCategoriesWithQuiz pick the
        // category-only query.
        this.initialize(loadDataView, categoryId, null, null);
    }

    public void initialize(LoadDataView loadDataView, int categoryId, Integer[] thematicsId, Select select) {
        this.setView(loadDataView);
        this.showViewLoading();
        this.getSubCategoriesWithQuiz(categoryId, thematicsId, select);
    }

    /*
     * Controller : controll clic on rv
     */

    public void onSubCategoryClicked(CategoryWithQuizItemModel categoryWithQuizItemModel) {
        // The click is dropped while no view is attached.
        if (this.view != null) {
            ((SubCategoryWithQuizListView) this.view).renderCategoryWithQuiz(categoryWithQuizItemModel);
        }
    }

    /*
     * private : loading categories
     */

    private void getSubCategoriesWithQuiz(int categoryId, Integer[] thematicsId, Select select) {
        // The filtered query is used only for a non-null, non-empty thematics array. For example,
        // thematicsId = {} falls back to buildUseCaseSingle(categoryId), and select is then
        // ignored. select may itself be null in the filtered call.
        if (thematicsId != null && thematicsId.length > 0) {
            this.getSubCategoryWithQuizList.buildUseCaseSingle(categoryId, thematicsId, select)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getDefaultEntityObserver());
        } else {
            this.getSubCategoryWithQuizList.buildUseCaseSingle(categoryId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getDefaultEntityObserver());
        }
    }

    @Override
    protected void showInView(Collection<Category> results) {
        // The mapper turns each Category into a CategoryWithQuizItemModel, and the resulting list
        // is handed to the view whole.
        List<CategoryWithQuizItemModel> categoryWithQuizItemModelList = categoryWithQuizItemModelDataMapper.transform(results);
        ((SubCategoryWithQuizListView) this.view).renderSubCategoryWithQuiz(categoryWithQuizItemModelList);
    }

}
