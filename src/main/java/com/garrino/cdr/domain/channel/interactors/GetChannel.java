/*
 * Looks up one channel by its string id through the channel repository and returns the
 * repository's Single of Channel without change.
 */
package com.garrino.cdr.domain.channel.interactors;

import com.garrino.cdr.domain.channel.Channel;
import com.garrino.cdr.domain.channel.repository.ChannelRepository;

import io.reactivex.Single;

public class GetChannel {

	private final ChannelRepository channelRepository;

	public GetChannel(ChannelRepository channelRepository) {
		this.channelRepository = channelRepository;
	}

	public Single<Channel> buildUseCaseSingle(String channelId) {
		return channelRepository.getChannel(channelId);
	}
}
