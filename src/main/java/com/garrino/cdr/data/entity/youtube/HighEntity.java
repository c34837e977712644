/*
 * Gson model holding the "url" string of the high thumbnail entry.
 */
package com.garrino.cdr.data.entity.youtube;

import com.google.gson.annotations.SerializedName;

public class HighEntity {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }

}
