/*
 * Plain bean for the error the mail service answers with: a code and a message, both null until
 * set or filled from the answer.
 */
package com.garrino.api.akmail.ws.model.response;

/**
 * The error the mail service answers with.
 */
public class MailError {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
