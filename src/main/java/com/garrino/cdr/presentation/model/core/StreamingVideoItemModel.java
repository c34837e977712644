/*
 * Carries one streaming video's display data and can be passed between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in exactly that order; changing one side
 * without the other scrambles the fields.
 */
package com.garrino.cdr.presentation.model.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrino.cdr.domain.streamingvideo.StreamingVideo;

import java.util.Date;

public class StreamingVideoItemModel implements Parcelable {
    private String title;
    private Date publishedAt;
    private String thumbnailUrl;
    private int nbLikes;
    private int nbViews;
    private StreamingVideo.Status status;
    private Date scheduleStartTime;
    private String videoId;
    private String liveChatId;

    public StreamingVideoItemModel() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public Date getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(final Date publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(final String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getNbLikes() {
        return nbLikes;
    }

    public void setNbLikes(final int nbLikes) {
        this.nbLikes = nbLikes;
    }

    public int getNbViews() {
        return nbViews;
    }

    public void setNbViews(final int nbViews) {
        this.nbViews = nbViews;
    }

    public StreamingVideo.Status getStatus() {
        return status;
    }

    public void setStatus(final StreamingVideo.Status status) {
        this.status = status;
    }

    public Date getScheduleStartTime() {
        return scheduleStartTime;
    }

    public void setScheduleStartTime(final Date scheduleStartTime) {
        this.scheduleStartTime = scheduleStartTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(final String videoId) {
        this.videoId = videoId;
    }

    public void setLiveChatId(final String liveChatId) {
        this.liveChatId = liveChatId;
    }

    public String getLiveChatId() {
        return liveChatId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order here must stay in step with the reads in the Parcel constructor, field for
        // field.
        dest.writeString(title);
        // publishedAt is stored as epoch milliseconds and getTime is called on it directly, so it
        // must be set before parceling.
        dest.writeLong(publishedAt.getTime());
        dest.writeString(thumbnailUrl);
        dest.writeString(videoId);
        dest.writeInt(nbLikes);
        dest.writeInt(nbViews);
        dest.writeString(liveChatId);
        // status and scheduleStartTime go through Java serialization, which also carries null,
        // unlike publishedAt above.
        dest.writeSerializable(status);
        dest.writeSerializable(scheduleStartTime);
    }

    /**
     * Rebuilds the object by reading values in the order writeToParcel wrote them; the
     * readSerializable results are cast back to their types.
     */
    private StreamingVideoItemModel(final Parcel in) {
        title = in.readString();
        publishedAt = new Date(in.readLong());
        thumbnailUrl = in.readString();
        videoId = in.readString();
        nbLikes = in.readInt();
        nbViews = in.readInt();
        liveChatId = in.readString();
        status = (StreamingVideo.Status) in.readSerializable();
        scheduleStartTime = (Date) in.readSerializable();
    }

    /**
     * Android uses this static field to rebuild instances and arrays from a Parcel; it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<StreamingVideoItemModel> CREATOR = new Creator<StreamingVideoItemModel>() {
        public StreamingVideoItemModel createFromParcel(final Parcel in) {
            return new StreamingVideoItemModel(in);
        }

        public StreamingVideoItemModel[] newArray(final int size) {
            return new StreamingVideoItemModel[size];
        }
    };

}
