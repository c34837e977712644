/*
 * Plain bean for one receiver of a message. Nothing is checked, so email, name and type go out as
 * set, and any field left unset stays null.
 */
package com.garrino.api.akmail.ws.model.request;

/**
 * One receiver of a message; type is "to", "cc" or "bcc".
 */
public class Receiver {
    private String email;
    private String name;
    private String type;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
