/*
 * Builds a CategoryWithLessonItemModel from a Category for a lesson list entry: the id goes
 * through the constructor, then the name, image id and the two lesson counters are set.
 */
package com.garrino.cdr.presentation.model.learning.mapper;

import com.garrino.cdr.domain.category.Category;
import com.garrino.cdr.presentation.model.common.mapper.EntityModelMapper;
import com.garrino.cdr.presentation.model.learning.CategoryWithLessonItemModel;

public class CategoryWithLessonItemModelDataMapper extends EntityModelMapper<Category, CategoryWithLessonItemModel> {
    @Override
    public CategoryWithLessonItemModel transform(Category category) {
        // Null input is refused with IllegalArgumentException.
        if (category == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        CategoryWithLessonItemModel categoryWithLessonItemModel = new CategoryWithLessonItemModel(category.getId());

        categoryWithLessonItemModel.setName(category.getName());
        // The category's lesson total becomes the model's direct lesson count, and its read count
        // becomes the lessons-read value.
        categoryWithLessonItemModel.setNbLessonsDirect(category.getNbLesson());
        categoryWithLessonItemModel.setNbLessonsRead(category.getNbLessonRead());
        categoryWithLessonItemModel.setImageId(category.getImageId());

        return categoryWithLessonItemModel;
    }
}
