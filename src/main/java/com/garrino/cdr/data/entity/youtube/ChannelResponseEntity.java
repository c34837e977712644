/*
 * Gson wrapper for a channel list response, whose "items" array becomes a list of ChannelEntity
 * values.
 */
package com.garrino.cdr.data.entity.youtube;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelResponseEntity {

    @SerializedName("items")
    private List<ChannelEntity> channelEntityList;

    public List<ChannelEntity> getChannelEntityList() {
        return channelEntityList;
    }

}
