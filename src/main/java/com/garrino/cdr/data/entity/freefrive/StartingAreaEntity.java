/*
 * Gson model of one starting area: an id, an integer radius, and a latitude and longitude held as
 * floats.
 */
package com.garrino.cdr.data.entity.freefrive;

import com.google.gson.annotations.SerializedName;

public class StartingAreaEntity {
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("radius")
    private int radius;
    /**
     * MonitorDriveMapper widens both coordinates to double when it builds a LatLng.
     */
    @SerializedName("latitude")
    private float latitude;
    @SerializedName("longitude")
    private float longitude;

    public String getUuid() {
        return uuid;
    }

    public int getRadius() {
        return radius;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }
}
