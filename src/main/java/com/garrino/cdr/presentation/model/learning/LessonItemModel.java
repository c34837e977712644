package com.garrino.cdr.presentation.model.learning;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrino.cdr.domain.Status;
import com.garrino.cdr.domain.VideoType;

/**
 * List item for one lesson, which can be carried through a Parcel (the lesson list keeps the one
 * clicked across recreation). name is final and set only by the constructor; the other fields are
 * null or false until set.
 */
public class LessonItemModel extends EntityModel implements Parcelable {

    private final String name;
    private Status status;
    private VideoType videoType;
    private String videoId;
    private boolean isPremium;
    private boolean isHighlight;

    public LessonItemModel(int lessonId, String name) {
        super(lessonId);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public VideoType getVideoType() {
        return videoType;
    }

    public void setVideoType(VideoType videoType) {
        this.videoType = videoType;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean isPremium) {
        this.isPremium = isPremium;
    }

    public boolean isHighlight() {
        return isHighlight;
    }

    public void setHighlight(boolean isHighlight) {
        this.isHighlight = isHighlight;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id goes first: the reading constructor hands it to super() before anything else.
        dest.writeInt(getId());
        dest.writeString(name);
        dest.writeInt(status == null ? -1 : status.ordinal());
        dest.writeInt(videoType == null ? -1 : videoType.ordinal());
        dest.writeString(videoId);
        dest.writeByte(isPremium ? (byte) 1 : (byte) 0);
        dest.writeByte(isHighlight ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private LessonItemModel(Parcel in) {
        super(in.readInt());
        name = in.readString();
        int tmpStatus = in.readInt();
        status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
        int tmpVideoType = in.readInt();
        videoType = tmpVideoType == -1 ? null : VideoType.values()[tmpVideoType];
        videoId = in.readString();
        isPremium = in.readByte() != 0;
        isHighlight = in.readByte() != 0;
    }

    public static final Parcelable.Creator<LessonItemModel> CREATOR = new Parcelable.Creator<LessonItemModel>() {
        @Override
        public LessonItemModel createFromParcel(Parcel source) {
            return new LessonItemModel(source);
        }

        @Override
        public LessonItemModel[] newArray(int size) {
            return new LessonItemModel[size];
        }
    };
}
