package com.garrino.cdr.presentation.model.core.mapper;

import com.garrino.cdr.domain.channel.Channel;
import com.garrino.cdr.presentation.model.common.mapper.EntityModelMapper;
import com.garrino.cdr.presentation.model.core.ChannelModel;

/**
 * Mapper class used to transform {@link Channel} (in the domain layer) to {@link ChannelModel} in the
 * presentation layer.
 */
public class ChannelModelDataMapper extends EntityModelMapper<Channel, ChannelModel> {

    @Override
    public ChannelModel transform(final Channel channel) {
        ChannelModel channelModel = null;
        if (channel != null) {
            channelModel = new ChannelModel();
            channelModel.setLinked(channel.isLinked());
            channelModel.setUserName(channel.getUserName());
        }
        return channelModel;
    }
}
