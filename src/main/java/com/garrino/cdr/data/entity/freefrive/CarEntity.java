/*
 * Gson model of a monitor's car, read through its getters only. Gson fills the private fields from
 * the keys named in @SerializedName, so renaming a field does not change the JSON it reads.
 */
package com.garrino.cdr.data.entity.freefrive;

import com.google.gson.annotations.SerializedName;

/**
 * One car of a monitor; year is 0 when the key is absent.
 */
public class CarEntity {
    @SerializedName("brand")
    private String brand;
    @SerializedName("model")
    private String model;
    @SerializedName("year")
    private int year;
    @SerializedName("transmission")
    private String transmission;

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public int getYear() {
        return year;
    }

    public String getTransmission() {
        return transmission;
    }
}
