/*
 * Gson model that wraps the items array of a video list reply as a list of video entities.
 */
package com.garrino.cdr.data.entity.youtube;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoListEntity {

    @SerializedName("items")
    private final List<VideoEntity> videoEntityList = null;

    public List<VideoEntity> getVideoEntityList() {
        return this.videoEntityList;
    }
}
