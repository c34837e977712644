/*
 * Implements NewsRepository by fetching the news response from ServiceNews and turning its data
 * list into domain News objects with NewsMapper. No token is used, and errors from the service
 * reach the caller without logging or retry.
 */
package com.garrino.cdr.data.entity.repository;

import android.content.Context;

import com.garrino.cdr.data.entity.mapper.NewsMapper;
import com.garrino.cdr.data.entity.news.ResponseNewsEntity;
import com.garrino.cdr.data.entity.repository.datasource.news.ServiceNews;
import com.garrino.cdr.domain.news.News;
import com.garrino.cdr.domain.news.repository.NewsRepository;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.List;

public class NewsDataRepository implements NewsRepository {

    /**
     * Service
     */
    private final ServiceNews serviceNews;

    /**
     * Mapper
     */
    private final NewsMapper newsMapper = new NewsMapper();

    /**
     * NewsDataRepository
     * @param context context
     */
    public NewsDataRepository(Context context) {
        // The service is built from the given context and kept for the life of the repository.
        this.serviceNews = new ServiceNews(context);
    }

    @Override
    public Single<List<News>> getNews() {

        return serviceNews.getNews()
                .map(new Function<ResponseNewsEntity, List<News>>() {
                    @Override
                    public List<News> apply(ResponseNewsEntity responseNewsEntity) {
                        // The wrapper is unwrapped here, and only its data list reaches the
                        // mapper.
                        return newsMapper.transform(responseNewsEntity.getData());
                    }
                });
    }
}
