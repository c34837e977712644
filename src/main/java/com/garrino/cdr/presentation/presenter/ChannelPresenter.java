/*
 * Fetches a Channel by key and renders it as a ChannelModel in a ChannelView. initialize attaches
 * the view and immediately starts the GetChannel use case. showInView maps the loaded Channel and
 * passes the single model to the view.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.channel.Channel;
import com.garrino.cdr.domain.channel.interactors.GetChannel;
import com.garrino.cdr.presentation.model.core.ChannelModel;
import com.garrino.cdr.presentation.model.core.mapper.ChannelModelDataMapper;
import com.garrino.cdr.presentation.view.ChannelView;
import com.garrino.cdr.presentation.view.LoadDataView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChannelPresenter extends BasePresenter<Channel> {
    private final GetChannel getChannel;
    private final ChannelModelDataMapper channelItemModelDataMapper;

    public ChannelPresenter(GetChannel getChannel, ChannelModelDataMapper channelItemModelDataMapper) {
        this.getChannel = getChannel;
        this.channelItemModelDataMapper = channelItemModelDataMapper;
    }

    /*
     * public : methods
     */
    public void initialize(LoadDataView loadDataView, String key) {
        // initialize does not ask the view to show loading before the request starts.
        this.setView(loadDataView);
        getChannel(key);
    }


    /*
     * private : loading
     */

    private void getChannel(String key) {
        // The key is forwarded unchanged; the work runs on the IO scheduler and the result arrives
        // on the Android main thread.
        getChannel.buildUseCaseSingle(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());

    }

    @Override
    protected void showInView(Channel results) {
        ChannelModel channelItemModelList = this.channelItemModelDataMapper.transform(results);
        ((ChannelView) this.view).renderChannel(channelItemModelList);
    }

}
