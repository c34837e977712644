package com.garrino.cdr.presentation.view;

import com.garrino.cdr.domain.news.News;
import com.garrino.cdr.presentation.model.learning.NewsItemModel;

import java.util.List;

/**
 * The news feed: the news shown on top and the others, then one news opened.
 */
public interface NewsListView extends LoadDataView {

    void renderNewsList(List<NewsItemModel> highlightNewsList, List<NewsItemModel> newsList);

    void renderNews(News news);
}
