/*
 * Polls the messages of one chat every five seconds and renders each fresh list in a
 * MessageChatView. initialize sets the view, shows loading and starts the poll. Each poll result
 * goes through ObservableBasePresenter's observer to showInView, which maps the messages to item
 * models. The stream never completes on its own, so it runs until onDestroy disposes the stored
 * subscription or a request fails.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.message.MessageChat;
import com.garrino.cdr.domain.message.interactor.GetMessageChatList;
import com.garrino.cdr.presentation.model.core.MessagesChatItemModel;
import com.garrino.cdr.presentation.model.core.mapper.MessagesChatItemModelDataMapper;
import com.garrino.cdr.presentation.view.LoadDataView;
import com.garrino.cdr.presentation.view.MessageChatView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MessageChatListPresenter extends ObservableBasePresenter<Collection<MessageChat>> {
    /**
     * Polling period in milliseconds: 5 * 1000 = 5000, which is five seconds.
     */
    private static final int INTERVAL_POLLING = 5 * 1000;

    private final GetMessageChatList getMessagesChat;
    private final MessagesChatItemModelDataMapper messagesChatItemModelDataMapper;

    public MessageChatListPresenter(GetMessageChatList getMessagesChat, MessagesChatItemModelDataMapper mapper) {
        this.getMessagesChat = getMessagesChat;
        this.messagesChatItemModelDataMapper = mapper;
    }

    /*
    * public : methods
    */
    public void initialize(LoadDataView loadDataView, String id) {
        this.setView(loadDataView);
        this.showViewLoading();
        this.getMessagesChat(id);
    }


    /**
     * A clicked item is handed to the view's postMessage, but only while a view is attached.
     */
    public void onMessageChatClicked(MessagesChatItemModel messagesChatItemModel) {
        if (this.view != null) {
            ((MessageChatView) this.view).postMessage(messagesChatItemModel);
        }
    }

    /*
     * private : loading
     */
    private void getMessagesChat(String id) {
        // The first tick fires at once (delay 0), then at 5000 ms, 10000 ms and so on. Each tick
        // starts a fresh request for the same chat id.
        Observable.interval(0, INTERVAL_POLLING, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Long, ObservableSource<List<MessageChat>>>() {
                    @Override
                    public ObservableSource<List<MessageChat>> apply(@NonNull Long aLong) {
                        // The Single is converted to a Flowable and then to an Observable so
                        // flatMap can merge it. An error in any request terminates the whole poll
                        // and reaches onError once.
                        return Observable.fromPublisher(getMessagesChat.buildUseCaseSingle(id)
                                .toFlowable());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(Collection<MessageChat> messagesChatAdapted) {
        List<MessagesChatItemModel> messagesChatItemModels = messagesChatItemModelDataMapper.transform(messagesChatAdapted);

        ((MessageChatView) this.view).renderMessageChatList(messagesChatItemModels);
    }


}
