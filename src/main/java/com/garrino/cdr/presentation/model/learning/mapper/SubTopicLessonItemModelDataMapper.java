/*
 * Builds SubTopicLessonItemModel entries from categories, adding a reading progress percentage
 * and, in the list overload, a one-based position. The single-item transform computes progress
 * from the read and total lesson counts. The list version calls it for each element and numbers
 * the results in input order.
 */
package com.garrino.cdr.presentation.model.learning.mapper;

import com.garrino.cdr.domain.category.Category;
import com.garrino.cdr.presentation.model.common.mapper.EntityModelMapper;
import com.garrino.cdr.presentation.model.learning.SubTopicLessonItemModel;

import java.util.ArrayList;
import java.util.List;

public class SubTopicLessonItemModelDataMapper extends EntityModelMapper<Category, SubTopicLessonItemModel> {

    @Override
    public SubTopicLessonItemModel transform(Category category) {
        if (category == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        SubTopicLessonItemModel subTopicLessonItemModel = new SubTopicLessonItemModel(category.getId());
        subTopicLessonItemModel.setName(category.getName());
        // Uses float division, then truncation: 3 read of 7 gives 300/7 = 42.857, stored as 42.
        // With zero lessons the float division does not throw; 0 read of 0 gives NaN, which the
        // int cast turns into 0.
        subTopicLessonItemModel.setProgress((int) (category.getNbLessonRead() * 100f / category.getNbLesson()));
        subTopicLessonItemModel.setNbLessons(category.getNbLesson());

        return subTopicLessonItemModel;
    }

    /**
     * Presizes the output to the input size. A null element throws IllegalArgumentException from
     * the single-item transform, and a null list fails on size().
     */
    public List<SubTopicLessonItemModel> transform(List<Category> categoryList) {
        List<SubTopicLessonItemModel> subTopicLessonItemModelList = new ArrayList<>(categoryList.size());
        for (int i = 0; i < categoryList.size(); i++) {
            SubTopicLessonItemModel subTopicLessonItemModel = transform(categoryList.get(i));
            // Positions count from 1, so the first category gets 1 and the third gets 3.
            subTopicLessonItemModel.setPosition(i+1);
            subTopicLessonItemModelList.add(subTopicLessonItemModel);
        }

        return subTopicLessonItemModelList;
    }

}
