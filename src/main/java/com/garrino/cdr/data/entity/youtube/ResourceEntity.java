/*
 * Gson model holding a single url field read from JSON.
 */
package com.garrino.cdr.data.entity.youtube;

import com.google.gson.annotations.SerializedName;

public class ResourceEntity {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
