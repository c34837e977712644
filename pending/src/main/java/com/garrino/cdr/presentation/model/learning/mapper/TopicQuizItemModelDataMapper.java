/*
 * Converts a domain Category into the TopicQuizItemModel used for a quiz topic list item, copying
 * its id, name, image id and the three quiz counters field by field.
 */
package com.garrino.cdr.presentation.model.learning.mapper;

import com.garrino.cdr.domain.category.Category;
import com.garrino.cdr.presentation.model.common.mapper.EntityModelMapper;
import com.garrino.cdr.presentation.model.learning.TopicQuizItemModel;

public class TopicQuizItemModelDataMapper extends EntityModelMapper<Category, TopicQuizItemModel> {
    @Override
    public TopicQuizItemModel transform(Category category) {
        // A null category is rejected with IllegalArgumentException instead of producing an empty
        // model.
        if (category == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        // The id goes through the constructor and everything else is set afterwards, so a new
        // model field needs its own setter call here.
        TopicQuizItemModel topicQuizItemModel = new TopicQuizItemModel(category.getId());

        topicQuizItemModel.setName(category.getName());
        topicQuizItemModel.setNbQuizzes(category.getNbQuizzes());
        topicQuizItemModel.setNbQuizzesEnd(category.getNbQuizzesEnd());
        topicQuizItemModel.setNbQuizzesPremium(category.getNbQuizzesPremium());
        topicQuizItemModel.setImageId(category.getImageId());

        return topicQuizItemModel;
    }
}
