package com.garrino.api.akmail.ws.model.response;

/**
 * One receiver the mail service accepted the message for.
 */
public class MailSuccess {
    private String email;
    private String status;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
