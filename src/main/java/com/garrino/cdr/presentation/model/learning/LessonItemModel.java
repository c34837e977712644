/*
 * Describes one lesson in a list and can be passed in a Bundle or Intent as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the same fields in the same order.
 * CREATOR is the hook Android uses to call that constructor when it unparcels a lesson. Enums
 * travel as their ordinal, with -1 standing for null.
 */
package com.garrino.cdr.presentation.model.learning;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrino.cdr.domain.Status;
import com.garrino.cdr.domain.VideoType;

/**
 * List item for one lesson. name is final and set only by the constructor; the other fields are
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
        // The id goes first: LessonItemModel(Parcel) hands it to super() before reading the rest.
        dest.writeInt(this.getId());
        dest.writeString(this.name);
        // Writing the ordinal ties the parcel to the enum's declaration order, because the reader
        // indexes Status.values() with it; for example, ordinal 2 reads back as
        // Status.values()[2].
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeInt(this.videoType == null ? -1 : this.videoType.ordinal());
        dest.writeString(this.videoId);
        // Each boolean goes as one byte, 1 or 0, and the constructor turns it back with != 0.
        dest.writeByte(this.isPremium ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHighlight ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    private LessonItemModel(Parcel in) {
        // The id is read first because super must be called before any field is set, which matches
        // the write order.
        super(in.readInt());
        this.name = in.readString();
        int tmpStatus = in.readInt();
        // -1 restores null, and any other value is taken as an index into the enum's constants.
        this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
        int tmpVideoType = in.readInt();
        this.videoType = tmpVideoType == -1 ? null : VideoType.values()[tmpVideoType];
        this.videoId = in.readString();
        this.isPremium = in.readByte() != 0;
        this.isHighlight = in.readByte() != 0;
    }

    /**
     * Parcel uses this to rebuild instances; newArray only allocates an empty array of the
     * requested size.
     */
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
