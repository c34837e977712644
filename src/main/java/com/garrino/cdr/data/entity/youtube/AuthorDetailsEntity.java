/*
 * Immutable holder of a message author's display name, filled either by Gson from "displayName" or
 * through the constructor.
 */
package com.garrino.cdr.data.entity.youtube;

import com.google.gson.annotations.SerializedName;

public class AuthorDetailsEntity {

    @SerializedName("displayName")
    private final String displayName;

    public AuthorDetailsEntity(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

}
