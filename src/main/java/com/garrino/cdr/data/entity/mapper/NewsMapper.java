/*
 * Copies a NewsEntity into a domain News created from its id, and returns null for null input.
 */
package com.garrino.cdr.data.entity.mapper;

import com.garrino.cdr.data.entity.news.NewsEntity;
import com.garrino.cdr.domain.news.News;

public class NewsMapper extends EntityMapper<NewsEntity, News> {

    @Override
    public News transform(NewsEntity newsEntity) {

        News news = null;

        if(newsEntity != null) {

            news = new News(newsEntity.getId());
            news.setName(newsEntity.getName());
            news.setDescription(newsEntity.getDescription());
            news.setContent(newsEntity.getContent());
            news.setDate(newsEntity.getDate());

            // The image id is set only when getMedia finds an okulus image link; otherwise
            // setImageId is skipped.
            if (newsEntity.getMedia() != null) {
                news.setImageId(newsEntity.getMedia().getOkulusId());
            }

            news.setHighlight(newsEntity.isHighlight());
        }

        return news;
    }
}
