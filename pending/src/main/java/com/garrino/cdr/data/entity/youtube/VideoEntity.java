/*
 * Gson model for a video resource, combining its id, snippet, statistics and live-streaming
 * details from the matching JSON keys. Sorting uses the scheduled start time in the live-streaming
 * details, while equality and hashing cover the three nested objects but not the video id.
 */
package com.garrino.cdr.data.entity.youtube;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class VideoEntity implements Comparable<VideoEntity> {

    @SerializedName("id")
    private String videoId;

    @SerializedName("snippet")
    private SnippetEntity snippetEntity;

    @SerializedName("statistics")
    private StatisticsEntity statisticsEntity;

    @SerializedName("liveStreamingDetails")
    private LiveStreamingDetailsEntity liveStreamingDetailsEntity;

    public SnippetEntity getSnippetEntity() {
        return snippetEntity;
    }

    public StatisticsEntity getStatisticsEntity() {
        return statisticsEntity;
    }

    public LiveStreamingDetailsEntity getLiveStreamingDetailsEntity() {
        return liveStreamingDetailsEntity;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * The argument's start time is compared against this one's, which reverses the natural order,
     * so sorting puts later starts first. Both entities need live-streaming details with a start
     * time.
     */
    @Override
    public int compareTo(@NonNull VideoEntity videoEntity) {
        return videoEntity.getLiveStreamingDetailsEntity().getScheduledStartTime().compareTo(
                this.getLiveStreamingDetailsEntity().getScheduledStartTime()
        );
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        VideoEntity entity = (VideoEntity) o;

        // Each nested pair matches when both sides are null or equals holds, so videos with
        // different ids but equal nested parts are equal.
        if (snippetEntity != null ? !snippetEntity.equals(entity.snippetEntity) : entity.snippetEntity != null) {
            return false;
        }
        if (statisticsEntity != null ? !statisticsEntity.equals(entity.statisticsEntity) : entity.statisticsEntity != null) {
            return false;
        }
        return liveStreamingDetailsEntity != null
                ? liveStreamingDetailsEntity.equals(entity.liveStreamingDetailsEntity)
                : entity.liveStreamingDetailsEntity == null;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with a multiplier of 31 and uses 0 for null, so
        // equal entities hash alike.
        int result = snippetEntity != null ? snippetEntity.hashCode() : 0;
        result = 31 * result + (statisticsEntity != null ? statisticsEntity.hashCode() : 0);
        result = 31 * result + (liveStreamingDetailsEntity != null ? liveStreamingDetailsEntity.hashCode() : 0);
        return result;
    }

}
