package com.garrino.api.akmail.ws.model.request;

/**
 * Body of a send request: one message.
 */
public class MailRequest {
    private Message message;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
