/*
 * Reads and posts comments through YoutubeService and turns each returned list of MessageEntity
 * into MessageChat objects with one shared MessageMapper. Both posting overloads return a message
 * list rather than the single posted comment, mapped the same way as a read.
 */
package com.garrino.cdr.data.entity.repository;

import com.garrino.cdr.data.entity.mapper.MessageMapper;
import com.garrino.cdr.data.entity.repository.datasource.youtube.YoutubeService;
import com.garrino.cdr.data.entity.youtube.MessageEntity;
import com.garrino.cdr.domain.message.MessageChat;
import com.garrino.cdr.domain.message.repository.MessageChatRepository;

import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

public class MessageChatDataRepository implements MessageChatRepository
{
    private final MessageMapper messageMapper = new MessageMapper();
    /**
     * Each repository instance makes its own YoutubeService, as ChannelDataRepository does.
     */
    private final YoutubeService youtubeService = new YoutubeService();

    @Override
    public Single<List<MessageChat>> getMessageChatList(String channelId)
    {
        return this.youtubeService.getMessages(channelId)
                .map(new Function<List<MessageEntity>, List<MessageChat>>()
                {
                    @Override
                    public List<MessageChat> apply(@NonNull List<MessageEntity> messageEntityList) {
                        return messageMapper.transform(messageEntityList);
                    }
                });
    }

    @Override
    public Single<List<MessageChat>> postComment(String idVideo, String token, String idAuthor, String comment)
    {
        // Video id, token, author id and text go to the service untouched; the author id is the
        // only difference from the three-argument overload below.
        return this.youtubeService.postComment(idVideo, token, idAuthor, comment)
                .map(new Function<List<MessageEntity>, List<MessageChat>>()
                {
                    @Override
                    public List<MessageChat> apply(@NonNull List<MessageEntity> messageEntityList) {
                        return messageMapper.transform(messageEntityList);
                    }
                });
    }

    @Override
    public Single<List<MessageChat>> postComment(String idVideo, String token, String comment)
    {
        // Same mapping as the four-argument call; how a comment without an author id is handled is
        // left to the service.
        return this.youtubeService.postComment(idVideo, token, comment)
                .map(new Function<List<MessageEntity>, List<MessageChat>>()
                {
                    @Override
                    public List<MessageChat> apply(@NonNull List<MessageEntity> messageEntityList) {
                        return messageMapper.transform(messageEntityList);
                    }
                });
    }
}
