/*
 * Source of the news feed as domain News objects, delivered as one list per Single.
 */
package com.garrino.cdr.domain.news.repository;

import com.garrino.cdr.domain.news.News;

import io.reactivex.Single;

import java.util.List;

public interface NewsRepository {
	Single<List<News>> getNews();
}
