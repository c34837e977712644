package com.garrino.api.akmail.ws.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Error part of a mail service answer.
 */
public class MailError {

    @SerializedName("message")
    private String message;
}
