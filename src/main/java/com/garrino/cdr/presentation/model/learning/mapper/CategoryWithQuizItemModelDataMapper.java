/*
 * Converts a Category into a TopicQuizItemModel, copying id, name, image id and three counts:
 * quizzes, premium quizzes and subcategories. Values pass through without conversion.
 */
package com.garrino.cdr.presentation.model.learning.mapper;

import com.garrino.cdr.domain.category.Category;
import com.garrino.cdr.presentation.model.common.mapper.EntityModelMapper;
import com.garrino.cdr.presentation.model.learning.TopicQuizItemModel;

public class CategoryWithQuizItemModelDataMapper extends EntityModelMapper<Category, TopicQuizItemModel> {

    @Override
    public TopicQuizItemModel transform(Category category) {
        // A null category throws IllegalArgumentException instead of producing a model, so callers
        // must filter out nulls before mapping.
        if (category == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        TopicQuizItemModel categoryQuizItemModel = new TopicQuizItemModel(category.getId());
        categoryQuizItemModel.setName(category.getName());
        categoryQuizItemModel.setNbQuizzes(category.getNbQuizzes());
        categoryQuizItemModel.setNbQuizzesPremium(category.getNbQuizzesPremium());
        // The domain's subcategory count is stored in the model's sub-topic count.
        categoryQuizItemModel.setNbSubTopics(category.getNbSubCategories());
        categoryQuizItemModel.setImageId(category.getImageId());

        return categoryQuizItemModel;
    }

}
