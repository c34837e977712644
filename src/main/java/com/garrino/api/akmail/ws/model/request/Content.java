/*
 * Holds the content of one mail message for the send request. Gson writes the fields that have no
 * @SerializedName under their Java names (text, html, subject). It writes the sender fields as
 * from_email and from_name, and the receivers array as "to".
 */
package com.garrino.api.akmail.ws.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * What a message holds: its text or HTML body, subject, sender and receivers.
 */
public class Content {
    private String text;
    private String html;
    private String subject;
    @SerializedName("from_email")
    private String fromEmail;
    @SerializedName("from_name")
    private String fromName;
    /**
     * Each Receiver carries its own type, so this single "to" array holds every receiver of the
     * message.
     */
    @SerializedName("to")
    private Receiver[] receivers;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getFromEmail() {
        return fromEmail;
    }

    public void setFromEmail(String fromEmail) {
        this.fromEmail = fromEmail;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public Receiver[] getReceivers() {
        return receivers;
    }

    /**
     * Keeps the array passed in, not a copy, so later changes to it show up in the request.
     */
    public void setReceivers(Receiver[] receivers) {
        this.receivers = receivers;
    }
}
