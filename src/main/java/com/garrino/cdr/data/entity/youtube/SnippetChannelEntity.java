/*
 * Gson model holding only the channel snippet's "title" string.
 */
package com.garrino.cdr.data.entity.youtube;

import com.google.gson.annotations.SerializedName;

public class SnippetChannelEntity {

    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }

}
