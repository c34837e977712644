/*
 * Gson model for one page of a playlist list reply: the items array of playlist entities and the
 * token for requesting the following page.
 */
package com.garrino.cdr.data.entity.youtube;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaylistListEntity {

    @SerializedName("items")
    private final List<PlaylistEntity> playlistList = null;

    @SerializedName("nextPageToken")
    private String nextPageToken;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<PlaylistEntity> getPlaylistList() {
        return this.playlistList;
    }
}
