/*
 * Gson model holding the "videoId" value of a snippet's resourceId object.
 */
package com.garrino.cdr.data.entity.youtube;

import com.google.gson.annotations.SerializedName;

public class ResourceIdEntity {

    @SerializedName("videoId")
    private String videoId;

    public String getVideoId() {
        return videoId;
    }

}
