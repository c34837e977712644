/*
 * Gson model of one monitor from the monitor list response, giving identity, names, avatar,
 * average rating and the nested starting areas and cars through getters. MonitorDriveMapper reads
 * every getter to build the domain MonitorDrive.
 */
package com.garrino.cdr.data.entity.freefrive;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MonitorDriveEntity {
    @SerializedName("uuid")
    private String uuid;
    /**
     * The JSON key firstName fills the field called name.
     */
    @SerializedName("firstName")
    private String name;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("averageRating")
    private float averageRating;
    /**
     * Both lists stay null when the JSON lacks the key, and the mapper checks for null before
     * using them.
     */
    @SerializedName("startingAreas")
    private final List<StartingAreaEntity> startingAreaList = null;
    @SerializedName("cars")
    private final List<CarEntity> carList = null;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAvatar() {
        return avatar;
    }

    public float getAverageRating() {
        return averageRating;
    }

    public List<StartingAreaEntity> getStartingAreaList() {
        return startingAreaList;
    }

    public List<CarEntity> getCarList() {
        return carList;
    }
}
