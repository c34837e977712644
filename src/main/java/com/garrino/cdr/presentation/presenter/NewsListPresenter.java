/*
 * Loads the news list, splits it into highlighted and regular entries for the view, and opens a
 * single news item when one is clicked. initialize sets the view, shows loading and subscribes the
 * use case on the io scheduler, observing on the Android main thread through the base class's
 * default observer. showInView keeps the raw domain list so both onNewsClicked overloads can find
 * the full News by id. One overload takes a raw id and the other takes the clicked item model.
 * Before a load completes, both do nothing.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.news.News;
import com.garrino.cdr.domain.news.interactor.GetNewsListUseCase;
import com.garrino.cdr.presentation.model.learning.NewsItemModel;
import com.garrino.cdr.presentation.model.learning.mapper.NewsItemModelMapper;
import com.garrino.cdr.presentation.view.NewsListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link Presenter} that controls communication between views and models of the presentation
 * layer.
 */
public class NewsListPresenter extends BasePresenter<List<News>> {

    private final GetNewsListUseCase getNewsListUseCase;
    private final NewsItemModelMapper newsItemModelMapper;

    /**
     * Domain news from the last load. A clicked item model carries only id, name and image id, so
     * this list is kept to resolve it back to the full News.
     */
    private List<News> newsList;

    public NewsListPresenter(GetNewsListUseCase getNewsListUseCase, NewsItemModelMapper newsItemModelMapper) {
        this.getNewsListUseCase = getNewsListUseCase;
        this.newsItemModelMapper = newsItemModelMapper;
    }

    /**
     * Initializes the presenter by start retrieving the news.
     */
    public void initialize(NewsListView newsListView) {
        setView(newsListView);

        showViewLoading();
        getNews();
    }

    /**
     * Event triggered when a news is selected.
     */
    public void onNewsClicked(int newsId) {
        if (newsList != null) {
            int newsIndex = 0;
            boolean run = true;
            // Stops at the first news whose id matches, leaving newsIndex on it; run stays true
            // only if no id matched. Example: with ids [4,7,9] and newsId 7, the loop ends with
            // newsIndex 1.
            while (newsIndex < newsList.size() && run) {
                if (newsList.get(newsIndex).getId() == newsId) {
                    run = false;
                } else {
                    newsIndex++;
                }
            }
            // Renders only on a match, so an unknown id is ignored.
            if (view != null && !run) { // method called that could be called after onDestroy events !
                ((NewsListView) view).renderNews(newsList.get(newsIndex));
            }
        }
    }

    /**
     * Event triggered when a news is selected.
     */
    public void onNewsClicked(NewsItemModel newsItemModel) {
        if (view != null && newsList != null) {
            // method called that could be called after onDestroy events !
            int newsIndex = 0;
            News news = null;
            boolean run = true;

            // Same search as the id overload. news holds the last element examined, which is the
            // match whenever run ends false.
            while (newsIndex < newsList.size() && run) {
                news = newsList.get(newsIndex);
                if (news.getId() == (newsItemModel.getId())) {
                    run = false;
                } else {
                    newsIndex++;
                }
            }
            if(view != null && !run) { // method called that could be called after onDestroy events !
                ((NewsListView) view).renderNews(news);
            }
        }
    }

    /**
     * Loads all news.
     */
    private void getNews() {
        getNewsListUseCase.buildUseCaseSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this.getDefaultEntityObserver());
    }

    @Override
    protected void showInView(List<News> newsList) {
        // Stored before mapping so the click handlers search the same list that was rendered.
        this.newsList = newsList;
        ArrayList<NewsItemModel> regularNewsList = new ArrayList<>();
        ArrayList<NewsItemModel> importantNewsList = new ArrayList<>();
        for(News news : this.newsList) {
            // Highlighted news goes to the important list and the rest to the regular list. Each
            // list keeps the loaded order.
            if(news.isHighlight()) {
                importantNewsList.add(newsItemModelMapper.transform(news));
            } else {
                regularNewsList.add(newsItemModelMapper.transform(news));
            }
        }
        ((NewsListView) view).renderNewsList(importantNewsList, regularNewsList);
    }
}
