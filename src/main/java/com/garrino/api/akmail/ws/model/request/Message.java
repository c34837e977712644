package com.garrino.api.akmail.ws.model.request;

/**
 * The message of a send request.
 */
public class Message {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }
}
