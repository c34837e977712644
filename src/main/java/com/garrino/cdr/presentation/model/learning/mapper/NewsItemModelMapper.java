/*
 * Converts a domain News into a NewsItemModel for list display by copying its id, name and image
 * id. A null input throws IllegalStateException instead of returning null.
 */
package com.garrino.cdr.presentation.model.learning.mapper;

import com.garrino.cdr.domain.news.News;
import com.garrino.cdr.presentation.model.common.mapper.EntityModelMapper;
import com.garrino.cdr.presentation.model.learning.NewsItemModel;

public class NewsItemModelMapper extends EntityModelMapper<News, NewsItemModel> {

    @Override
    public NewsItemModel transform(News news) {
        if(news == null) {
            throw new IllegalStateException("Cannot transform a null value");
        }

        NewsItemModel newsItemModel = new NewsItemModel(news.getId());
        newsItemModel.setName(news.getName());
        newsItemModel.setImageId(news.getImageId());

        return newsItemModel;
    }
}
