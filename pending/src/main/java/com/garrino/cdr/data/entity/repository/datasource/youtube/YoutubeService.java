/*
 * Wraps YouTube Data API v3 requests made through a Retrofit interface that the constructor builds
 * once, and passes the same key with every request. Uploaded videos are fetched page by page and
 * merged into one list. Each video is then requested again by id, and those results are merged and
 * sorted. Live chat messages are read and posted, and a post that fails is kept in a local pending
 * list. Both a chat read and the post-failure fallback return the last server messages merged with
 * the pending ones, so those two lists are mutable state shared by every call on one instance.
 */
package com.garrino.cdr.data.entity.repository.datasource.youtube;

import android.text.TextUtils;

import com.garrino.cdr.data.entity.youtube.AuthorDetailsEntity;
import com.garrino.cdr.data.entity.youtube.ChannelEntity;
import com.garrino.cdr.data.entity.youtube.ChannelResponseEntity;
import com.garrino.cdr.data.entity.youtube.MessageEntity;
import com.garrino.cdr.data.entity.youtube.PlaylistEntity;
import com.garrino.cdr.data.entity.youtube.ResponseMessagesEntity;
import com.garrino.cdr.data.entity.youtube.SnippetMessageEntity;
import com.garrino.cdr.data.entity.youtube.VideoEntity;
import com.garrino.cdr.data.service.IServiceYoutube;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class YoutubeService
{
    private static final String TAG = "YoutubeService";
    private static final String URL_GOOGLE_API = "https://www.googleapis.com/youtube/v3/";

    private final IServiceYoutube youtubeApi;
    /**
     * Messages whose post failed, waiting to be retried by id through postComment(chatId,
     * bearerToken, messageId); they are appended to every chat list returned.
     */
    private final List<MessageEntity> messageEntityListToSend = new ArrayList<>();
    /**
     * The server's message list from the latest successful getMessages, replaced on each read; the
     * post-failure fallback shows it without a network call, so before any read only pending
     * messages appear.
     */
    private List<MessageEntity> messageEntityList = new ArrayList<>();
    /**
     * Suffix that keeps pending message ids distinct, giving "userName_0", then "userName_1", and
     * so on; it only grows.
     */
    private int pendingMessageCounter = 0;

    /**
     * Gson converts request and response bodies, and the RxJava2 adapter lets the interface
     * methods return Single and Observable directly.
     */
    private Retrofit getService()
    {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        return new Retrofit.Builder()
                .baseUrl(URL_GOOGLE_API)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient.build())
                .build();
    }

    public YoutubeService()
    {
        youtubeApi = getService().create(IServiceYoutube.class);
    }

    public Single<List<VideoEntity>> getVideoList()
    {
        // Starting from an empty page token, all playlist pages are emitted in order; the scan
        // accumulates their videos and lastOrError keeps the final page, erroring if no page was
        // emitted at all.
        return getVideoList("")
                .scan(new BiFunction<PlaylistEntity, PlaylistEntity, PlaylistEntity>() {
                    @Override
                    public PlaylistEntity apply(@NonNull PlaylistEntity result,
                                                @NonNull PlaylistEntity response)
                    {
                        // Appends the videos gathered so far onto the newer page's list, so with
                        // pages of 2 and 3 videos the second emission carries all 5.
                        response.getVideoEntityList().addAll(result.getVideoEntityList());
                        return response;
                    }

                })
                .lastOrError()
                .toObservable()
                .flatMap(new Function<PlaylistEntity, Observable<VideoEntity>>() {
                    @Override
                    public Observable<VideoEntity> apply(@NonNull PlaylistEntity playlist) throws Exception
                    {
                        return Observable.fromIterable(playlist.getVideoEntityList());
                    }
                })
                .concatMapEager(new Function<VideoEntity, ObservableSource<PlaylistEntity>>() {
                    @Override
                    public ObservableSource<PlaylistEntity> apply(@NonNull VideoEntity videoEntity) throws Exception
                    {
                        // concatMapEager may run these per-video requests concurrently but emits
                        // their results in the order of the playlist.
                        return callVideo(videoEntity.getSnippetEntity().getResourceIdEntity().getVideoId());
                    }
                })
                .scan(new BiFunction<PlaylistEntity, PlaylistEntity, PlaylistEntity>() {
                    @Override
                    public PlaylistEntity apply(@NonNull PlaylistEntity result, @NonNull PlaylistEntity response) throws Exception
                    {
                        // Same accumulation as above: after n video responses, the n-th emission
                        // holds every video received so far.
                        response.getVideoEntityList().addAll(result.getVideoEntityList());
                        return response;
                    }
                })
                .toList()
                .map(new Function<List<PlaylistEntity>, List<VideoEntity>>() {
                    @Override
                    public List<VideoEntity> apply(@NonNull List<PlaylistEntity> playlistEntities) throws Exception
                    {
                        // Reached when the playlist held no videos, because then no video request
                        // ran and the scan emitted nothing.
                        if (playlistEntities.isEmpty()) {
                            return new ArrayList<>();
                        }
                        // Only the last scan emission holds every video; it is sorted by the
                        // natural order of VideoEntity and returned.
                        PlaylistEntity playlistEntity = playlistEntities.get(playlistEntities.size() - 1);
                        Collections.sort(playlistEntity.getVideoEntityList());
                        return playlistEntity.getVideoEntityList();
                    }
                });
    }

    /**
     * Recursive paging: an empty or null next-page token ends the chain. Otherwise concatWith
     * requests the next page only after the current one is emitted, so pages arrive one by one and
     * in order.
     */
    private Observable<PlaylistEntity> getVideoList(String nextPage)
    {
        return callPlaylist(nextPage)
                .concatMap(new Function<PlaylistEntity, ObservableSource<PlaylistEntity>>() {
                    @Override
                    public ObservableSource<PlaylistEntity> apply(@NonNull PlaylistEntity playlist) throws Exception
                    {
                        if (TextUtils.isEmpty(playlist.getNextPageToken())) {
                            return Observable.just(playlist);
                        } else {
                            return Observable.just(playlist)
                                    .concatWith(getVideoList(playlist.getNextPageToken()));
                        }
                    }
                });
    }

    /**
     * The caller passes the bare token and the "Bearer " prefix is added here. Only the first
     * channel in the response is used; an account without a channel gets an empty one, which maps
     * to an unlinked channel.
     */
    public Single<ChannelEntity> getChannel(String bearerToken)
    {
        final String BEARER = "Bearer ";
        return callChannel(BEARER + bearerToken)
                .map(new Function<ChannelResponseEntity, ChannelEntity>() {
                    @Override
                    public ChannelEntity apply(@NonNull ChannelResponseEntity channelEntity)
                    {
                        return channelEntity.getChannelEntityList().isEmpty() ?
                                new ChannelEntity() :
                                channelEntity.getChannelEntityList().get(0);
                    }
                });
    }

    public Single<List<MessageEntity>> getMessages(String chatId)
    {
        return callChat(chatId)
                .map(new Function<ResponseMessagesEntity, List<MessageEntity>>() {
                    @Override
                    public List<MessageEntity> apply(@NonNull ResponseMessagesEntity responseMessagesEntity)
                    {
                        // Stores the server's list object itself for later fallbacks; the local
                        // copy below receives the pending messages so that the stored list stays
                        // unchanged.
                        messageEntityList = responseMessagesEntity.getMessageEntityList();
                        List<MessageEntity> messageEntityList = new ArrayList<>(responseMessagesEntity.getMessageEntityList());
                        messageEntityList.addAll(messageEntityListToSend);
                        Collections.sort(messageEntityList);
                        return messageEntityList;
                    }
                });
    }

    public Single<List<MessageEntity>> postComment(String chatId, String bearerToken, String messageId)
    {
        // Finds the pending message through the equality of an entity built from the id alone; if
        // none matches, indexOf gives -1 and get throws before any request is made.
        int index = messageEntityListToSend.indexOf(new MessageEntity(messageId));
        final MessageEntity messageEntity = messageEntityListToSend.get(index);
        // Removed before posting; if the post fails again, the error handler adds it back under a
        // new id.
        messageEntityListToSend.remove(index);
        return postComment(messageEntity.getSnippet().getDisplayMessage(), chatId, bearerToken, messageEntity.getAuthorDetails().getDisplayName());
    }

    public Single<List<MessageEntity>> postComment(final String message, final String chatId, String bearerToken, final String userName)
    {
        // For message "hi" and chat "c1" the body is
        // {"snippet":{"liveChatId":"c1","textMessageDetails":{"messageText":"hi"},"type":"textMessageEvent"}},
        // then parsed back into a JsonObject for the request.
        String bodyJson = buildBodyRequest(message, chatId);
        JsonObject body = new JsonParser().parse(bodyJson).getAsJsonObject();
        final String BEARER = "Bearer ";
        return postComment(BEARER + bearerToken, body)
                .flatMap(new Function<Response<Void>, Single<List<MessageEntity>>>() {
                    @Override
                    public Single<List<MessageEntity>> apply(@NonNull Response<Void> voidResponse) throws Exception
                    {
                        // After a successful post the chat is read again, so the new message comes
                        // back from the server instead of from the pending list.
                        return getMessages(chatId);
                    }
                })
                .onErrorResumeNext(new Function<Throwable, Single<List<MessageEntity>>>() {
                    @Override
                    public Single<List<MessageEntity>> apply(@NonNull Throwable throwable) throws Exception
                    {
                        // Keep the unsent message locally so it can be posted again later.
                        messageEntityListToSend.add(new MessageEntity("userName_" + pendingMessageCounter++, new SnippetMessageEntity(message), new AuthorDetailsEntity(userName), false));
                        // Any post error lands here and yields a successful Single: the last
                        // server list plus all pending messages, sorted, with no further request.
                        List<MessageEntity> messageEntityList = new ArrayList<>(YoutubeService.this.messageEntityList);
                        messageEntityList.addAll(messageEntityListToSend);
                        Collections.sort(messageEntityList);
                        return Single.just(messageEntityList);
                    }
                });
    }

    /**
     * Sent as the key argument of every API call below.
     */
    private static final String KEY = "YOUR_API_KEY";

    private String buildBodyRequest(String message, String chatId)
    {
        JsonObject textMessageDetails = new JsonObject();
        textMessageDetails.addProperty("messageText", message);
        JsonObject snippet = new JsonObject();
        snippet.addProperty("liveChatId", chatId);
        snippet.add("textMessageDetails", textMessageDetails);
        snippet.addProperty("type", "textMessageEvent");
        JsonObject body = new JsonObject();
        body.add("snippet", snippet);
        return body.toString();
    }

    private Single<ChannelResponseEntity> callChannel(String bearerToken)
    {
        return youtubeApi.getChannel(bearerToken, KEY);
    }

    private Observable<PlaylistEntity> callPlaylist(String nextPage)
    {
        return youtubeApi.getPlaylistItems(KEY, nextPage);
    }

    private Single<ResponseMessagesEntity> callChat(String chatId)
    {
        return youtubeApi.getChat(KEY, chatId);
    }

    private Observable<PlaylistEntity> callVideo(String videoId)
    {
        return youtubeApi.getVideo(KEY, videoId);
    }

    private Single<Response<Void>> postComment(String bearerToken, JsonObject body)
    {
        return youtubeApi.postMessage(bearerToken, KEY, body);
    }
}
