package com.garrino.api.akmail.ws.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * What a mail says and who sends it to whom. Either text or html is filled.
 */
public class Content {

    @SerializedName("text")
    private String text;

    @SerializedName("html")
    private String html;

    @SerializedName("subject")
    private String subject;

    @SerializedName("from_email")
    private String fromEmail;

    @SerializedName("from_name")
    private String fromName;

    @SerializedName("to")
    private Receiver[] receivers;

    public void setText(String text) {
        this.text = text;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setFromEmail(String fromEmail) {
        this.fromEmail = fromEmail;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setReceivers(Receiver[] receivers) {
        this.receivers = receivers;
    }
}
