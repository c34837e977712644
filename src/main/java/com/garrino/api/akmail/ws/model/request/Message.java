package com.garrino.api.akmail.ws.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * The message of a send request, holding its content.
 */
public class Message {

    @SerializedName("content")
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }
}
