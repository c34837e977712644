/*
 * Returns the repository's news Single to the caller unchanged, without sorting, mapping or
 * threading added.
 */
package com.garrino.cdr.domain.news.interactor;

import com.garrino.cdr.domain.news.News;
import com.garrino.cdr.domain.news.repository.NewsRepository;

import io.reactivex.Single;

import java.util.List;

/**
 * Use case that fetches the news feed through NewsRepository.
 */
public class GetNewsListUseCase {

	private final NewsRepository newsRepository;

	public GetNewsListUseCase(NewsRepository newsRepository) {
		this.newsRepository = newsRepository;
	}

	public Single<List<News>> buildUseCaseSingle() {
		return newsRepository.getNews();
	}
}
