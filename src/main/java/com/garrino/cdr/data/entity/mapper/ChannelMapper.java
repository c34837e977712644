package com.garrino.cdr.data.entity.mapper;

import com.garrino.cdr.data.entity.youtube.ChannelEntity;
import com.garrino.cdr.domain.channel.Channel;

/**
 * Only the linked flag and the title, used as user name, are taken. A channel without a status
 * is unlinked, and one without a snippet has no user name.
 */
public class ChannelMapper extends EntityMapper<ChannelEntity, Channel> {
  @Override
  public Channel transform(ChannelEntity channelEntity) {
    Channel channel = null;
    if (channelEntity != null) {
      channel = new Channel();
      channel.setLinked(channelEntity.getStatus() != null && channelEntity.getStatus().getIsLinked());
      channel.setUserName(channelEntity.getSnippet() == null ? null : channelEntity.getSnippet().getTitle());
    }
    return channel;
  }
}
