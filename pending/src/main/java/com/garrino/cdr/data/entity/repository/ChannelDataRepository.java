/*
 * Fetches one channel through YoutubeService and converts the returned ChannelEntity to a domain
 * Channel with ChannelMapper inside map, so the mapping runs on each subscription and mapper
 * exceptions arrive as errors.
 */
package com.garrino.cdr.data.entity.repository;

import com.garrino.cdr.data.entity.mapper.ChannelMapper;
import com.garrino.cdr.data.entity.repository.datasource.youtube.YoutubeService;
import com.garrino.cdr.data.entity.youtube.ChannelEntity;
import com.garrino.cdr.domain.channel.Channel;
import com.garrino.cdr.domain.channel.repository.ChannelRepository;

import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class ChannelDataRepository implements ChannelRepository
{
    private final ChannelMapper channelMapper = new ChannelMapper();
    private final YoutubeService youtubeService = new YoutubeService();

    @Override
    public Single<Channel> getChannel(String channelId)
    {
        // The channel id goes to the service as given; no null or blank check is done here.
        return this.youtubeService.getChannel(channelId)
                .map(new Function<ChannelEntity, Channel>()
                {
                    @Override
                    public Channel apply(@NonNull ChannelEntity channelEntity) {
                        return channelMapper.transform(channelEntity);
                    }
                });
    }
}
