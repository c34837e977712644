/*
 * Contract for loading one channel, by string id, as a Single.
 */
package com.garrino.cdr.domain.channel.repository;

import com.garrino.cdr.domain.channel.Channel;

import io.reactivex.Single;

public interface ChannelRepository {
	Single<Channel> getChannel(String channelId);
}
