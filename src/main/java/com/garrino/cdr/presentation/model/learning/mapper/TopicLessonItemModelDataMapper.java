/*
 * Builds a TopicLessonItemModel from a Category with id, name, image id, lesson and subcategory
 * counts, and a whole-number reading progress percentage derived from the read and total lesson
 * counts. Null input throws IllegalArgumentException.
 */
package com.garrino.cdr.presentation.model.learning.mapper;

import com.garrino.cdr.domain.category.Category;
import com.garrino.cdr.presentation.model.common.mapper.EntityModelMapper;
import com.garrino.cdr.presentation.model.learning.TopicLessonItemModel;

public class TopicLessonItemModelDataMapper extends EntityModelMapper<Category, TopicLessonItemModel> {

    @Override
    public TopicLessonItemModel transform(Category category) {
        if (category == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        TopicLessonItemModel topicLessonItemModel = new TopicLessonItemModel(category.getId());
        topicLessonItemModel.setName(category.getName());
        // Uses the same truncating formula as the sub-topic lesson mapper: 5 read of 8 gives 500/8
        // = 62.5, stored as 62. With a total of zero there is no ArithmeticException, because the
        // division is done in float.
        topicLessonItemModel.setProgress((int) (category.getNbLessonRead() * 100f / category.getNbLesson()));
        topicLessonItemModel.setNbSubTopics(category.getNbSubCategories());
        topicLessonItemModel.setNbLessons(category.getNbLesson());
        topicLessonItemModel.setImageId(category.getImageId());

        return topicLessonItemModel;
    }

}
