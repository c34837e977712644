/*
 * Request body for a channel subscription that wraps the given channel id in a snippet with its
 * resourceId.
 */
package com.garrino.cdr.data.entity.youtube;

import com.google.gson.annotations.SerializedName;

public class SubscribeChannelEntity {

    @SerializedName("snippet")
    private final SnippetSubscribeChannelEntity snippet;

    public SubscribeChannelEntity(final String channelId) {
        this.snippet = new SnippetSubscribeChannelEntity(channelId);
    }
}
