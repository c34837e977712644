package com.garrino.api.akmail.ws.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * One recipient: address, display name and kind ("to").
 */
public class Receiver {

    @SerializedName("email")
    private String email;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
