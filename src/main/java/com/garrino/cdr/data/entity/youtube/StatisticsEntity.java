/*
 * Gson model of a video's view and like counts. Both are primitive ints, so missing fields stay 0.
 */
package com.garrino.cdr.data.entity.youtube;

import com.google.gson.annotations.SerializedName;

public class StatisticsEntity {

    @SerializedName("viewCount")
    private int viewCount;

    @SerializedName("likeCount")
    private int likeCount;

    public int getViewCount() {
        return viewCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

}
