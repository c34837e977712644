package com.garrino.api.userProfile.ws.model;

import com.google.gson.annotations.SerializedName;

/**
 * The users/me answer: the account's email and the first name the user gave.
 */
public class User {

    @SerializedName("email")
    private String email;

    @SerializedName("firstName")
    private String firstName;

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }
}
