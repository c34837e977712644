/*
 * Loads the list of streaming videos and shows it in a StreamingVideoListView as item models.
 * initialize sets the view, shows loading and starts the GetStreamingVideoList use case, and
 * showInView maps the collection to StreamingVideoItemModels. The two click handlers load nothing:
 * they pass the chosen item back to the view, either to add it to the calendar or to render it.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.streamingvideo.StreamingVideo;
import com.garrino.cdr.domain.streamingvideo.interactors.GetStreamingVideoList;
import com.garrino.cdr.presentation.model.core.StreamingVideoItemModel;
import com.garrino.cdr.presentation.model.core.mapper.StreamingVideoItemModelDataMapper;
import com.garrino.cdr.presentation.view.LoadDataView;
import com.garrino.cdr.presentation.view.StreamingVideoListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;

public class StreamingVideosPresenter extends BasePresenter<Collection<StreamingVideo>> {
    private final GetStreamingVideoList getStreamingVideoList;
    private final StreamingVideoItemModelDataMapper streamingVideoItemModelDataMapper;

    public StreamingVideosPresenter(GetStreamingVideoList getStreamingVideoList, StreamingVideoItemModelDataMapper mapper) {
        this.getStreamingVideoList = getStreamingVideoList;
        this.streamingVideoItemModelDataMapper = mapper;
    }

    /*
    * public : methods
    */
    public void initialize(LoadDataView loadDataView) {
        this.setView(loadDataView);
        this.showViewLoading();
        this.getVideos();
    }

    /**
     * The click is ignored while no view is attached; otherwise the item goes to the view's
     * calendar action.
     */
    public void onButtonAddClicked(StreamingVideoItemModel streamingVideoItemModel) {
        if (this.view != null) {
            ((StreamingVideoListView) this.view).onClickAddEventToCalendar(streamingVideoItemModel);
        }
    }

    public void onVideoClicked(StreamingVideoItemModel streamingVideoItemModel) {
        if (this.view != null) {
            ((StreamingVideoListView) this.view).renderStreamingVideo(streamingVideoItemModel);
        }
    }

    /*
     * private : loading videos
     */
    private void getVideos() {
        // No parameters are needed; the list is fetched on the IO scheduler and delivered on the
        // main thread.
        this.getStreamingVideoList.buildUseCaseSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(Collection<StreamingVideo> results) {
        // The whole collection is mapped in one call and rendered as a single list.
        List<StreamingVideoItemModel> streamingVideoItemModels = streamingVideoItemModelDataMapper.transform(results);
        ((StreamingVideoListView) this.view).renderStreamingVideoList(streamingVideoItemModels);
    }


}
