/*
 * Maps a Category to a SubTopicQuizItemModel holding id, name, image id and three quiz counts:
 * total, end and premium. Compared with the topic-level quiz mapper, it adds the end count and
 * leaves out the subcategory count. Null input throws IllegalArgumentException.
 */
package com.garrino.cdr.presentation.model.learning.mapper;

import com.garrino.cdr.domain.category.Category;
import com.garrino.cdr.presentation.model.common.mapper.EntityModelMapper;
import com.garrino.cdr.presentation.model.learning.SubTopicQuizItemModel;

public class SubTopicQuizItemModelDataMapper extends EntityModelMapper<Category, SubTopicQuizItemModel> {

    @Override
    public SubTopicQuizItemModel transform(Category category) {
        if (category == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        SubTopicQuizItemModel subTopicQuizItemModel = new SubTopicQuizItemModel(category.getId());
        subTopicQuizItemModel.setName(category.getName());
        subTopicQuizItemModel.setNbQuizzes(category.getNbQuizzes());
        subTopicQuizItemModel.setNbQuizzesEnd(category.getNbQuizzesEnd());
        subTopicQuizItemModel.setNbQuizzesPremium(category.getNbQuizzesPremium());
        subTopicQuizItemModel.setImageId(category.getImageId());

        return subTopicQuizItemModel;
    }

}
