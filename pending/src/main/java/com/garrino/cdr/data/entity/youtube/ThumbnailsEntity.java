/*
 * Gson model exposing only the "high" thumbnail entry, as a HighEntity.
 */
package com.garrino.cdr.data.entity.youtube;

import com.google.gson.annotations.SerializedName;

public class ThumbnailsEntity {

    @SerializedName("high")
    private HighEntity highEntity;

    public HighEntity getHighEntity() {
        return highEntity;
    }

}
