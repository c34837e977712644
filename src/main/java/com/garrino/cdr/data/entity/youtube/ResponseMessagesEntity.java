/*
 * Gson wrapper for a message list response, whose "items" array becomes a list of MessageEntity
 * values.
 */
package com.garrino.cdr.data.entity.youtube;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseMessagesEntity {

    @SerializedName("items")
    private List<MessageEntity> messageEntityList;

    public List<MessageEntity> getMessageEntityList() {
        return messageEntityList;
    }

}
