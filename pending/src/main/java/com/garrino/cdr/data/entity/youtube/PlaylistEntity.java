/*
 * Gson model for one page of playlist results: the "items" array becomes VideoEntity objects, and
 * "nextPageToken" holds the token for requesting the following page.
 */
package com.garrino.cdr.data.entity.youtube;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaylistEntity {

    @SerializedName("items")
    private final List<VideoEntity> videoEntityList = null;

    @SerializedName("nextPageToken")
    private String nextPageToken;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<VideoEntity> getVideoEntityList() {
        return videoEntityList;
    }

}
