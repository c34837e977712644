/*
 * Gson model for a mail reply, holding success entries and an error object read from the JSON key
 * "errors".
 */
package com.garrino.api.akmail.ws.model.response;

import com.google.gson.annotations.SerializedName;

public class MailResponse {

    /**
     * It has no SerializedName, so Gson matches it to the JSON key mailSuccesses by its field
     * name.
     */
    private MailSuccess[] mailSuccesses;

    @SerializedName("errors")
    private MailError error;

    public MailSuccess[] getMailSuccesses() {
        return mailSuccesses;
    }

    public void setMailSuccesses(MailSuccess[] mailSuccesses) {
        this.mailSuccesses = mailSuccesses;
    }

    public MailError getError() {
        return error;
    }

    public void setError(MailError error) {
        this.error = error;
    }
}
