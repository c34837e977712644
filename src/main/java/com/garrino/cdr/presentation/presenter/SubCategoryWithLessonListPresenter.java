/*
 * Loads the lesson sub-categories of a category for the current user and shows them in a
 * SubCategoryWithLessonListView. initialize starts the request. showInView maps the result and
 * keeps the mapped list, which the id-based click handler later searches. A click can therefore
 * arrive either as a ready item model or as a bare id.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.category.Category;
import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.domain.category.interactor.GetSubCategoryWithLessonList;
import com.garrino.cdr.presentation.model.learning.CategoryWithLessonItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.CategoryWithLessonItemModelDataMapper;
import com.garrino.cdr.presentation.view.LoadDataView;
import com.garrino.cdr.presentation.view.SubCategoryWithLessonListView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class SubCategoryWithLessonListPresenter extends BasePresenter<List<Category>> {
    private final GetSubCategoryWithLessonList getSubCategoryWithLessonList;
    private final CategoryWithLessonItemModelDataMapper categoryWithLessonItemModelDataMapper;

    /**
     * This is null until the first result reaches showInView and is replaced by each later result.
     */
    private List<CategoryWithLessonItemModel> categoryWithLessonItemModelList;

    public SubCategoryWithLessonListPresenter(GetSubCategoryWithLessonList getSubCategoryWithLessonList, CategoryWithLessonItemModelDataMapper mapper) {
        this.getSubCategoryWithLessonList = getSubCategoryWithLessonList;
        this.categoryWithLessonItemModelDataMapper = mapper;
    }

    /*
     * public : methods
     */
    public void initialize(LoadDataView loadDataView, int categoryId) {
        this.setView(loadDataView);
        this.showViewLoading();
        this.getSubCategoriesWithLesson(categoryId);
    }


    public void onSubCategoryClicked(CategoryWithLessonItemModel categoryWithLessonItemModel) {
        if (this.view != null) {
            ((SubCategoryWithLessonListView) this.view).renderCategoryWithLesson(categoryWithLessonItemModel);
        }
    }

    /**
     * A linear search for the first item with this id; find stays true while the search goes on.
     * With ids [4, 7, 9] and id 7, i stops at 1 and item 1 is rendered. With id 5, i reaches 3,
     * find stays true and nothing happens. Before any result the list is null, so the click is
     * ignored.
     */
    public void onSubCategoryClicked(int id){
        int i=0;
        boolean find = true;
        if(categoryWithLessonItemModelList!=null){
            while (i<categoryWithLessonItemModelList.size() && find){
                if(categoryWithLessonItemModelList.get(i).getId()==id){
                    find=false;
                }
                else{
                    i++;
                }
            }
            if(view!=null && !find){
                ((SubCategoryWithLessonListView) this.view).renderCategoryWithLesson(categoryWithLessonItemModelList.get(i));
            }
        }
    }

    /*
     * private : loading categories
     */

    private void getSubCategoriesWithLesson(int categoryId) {
        // The user id is read from the CdrApplication singleton when the request is built, and it
        // is passed ahead of the category id.
        this.getSubCategoryWithLessonList.buildUseCaseSingle(CdrApplication.getInstance().getUserCdrId(), categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(List<Category> results) {
        categoryWithLessonItemModelList = categoryWithLessonItemModelDataMapper.transform(results);
        ((SubCategoryWithLessonListView) this.view).renderSubCategoryWithLessonList(categoryWithLessonItemModelList);
    }

}
