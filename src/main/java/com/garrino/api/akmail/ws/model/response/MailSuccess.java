package com.garrino.api.akmail.ws.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * One accepted recipient of a sent mail.
 */
public class MailSuccess {

    @SerializedName("email")
    private String email;

    public String getEmail() {
        return email;
    }
}
