package com.garrino.cdr.data.entity.mapper;

import com.garrino.cdr.data.entity.youtube.ChannelEntity;
import com.garrino.cdr.domain.channel.Channel;

/**
 * Status and snippet must be present; only the linked flag and the title, used as user name, are
 * taken.
 */
public class ChannelMapper extends EntityMapper<ChannelEntity, Channel> {
  @Override
  public Channel transform(ChannelEntity channelEntity) {
    Channel channel = null;
    if (channelEntity != null) {
      channel = new Channel();
      channel.setLinked(channelEntity.getStatus().getIsLinked());
      channel.setUserName(channelEntity.getSnippet().getTitle());
    }
    return channel;
  }
}
