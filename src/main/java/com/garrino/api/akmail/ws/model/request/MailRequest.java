package com.garrino.api.akmail.ws.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a send request: one message.
 */
public class MailRequest {

    @SerializedName("message")
    private Message message;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
