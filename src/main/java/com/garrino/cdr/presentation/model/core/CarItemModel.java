/*
 * Holds a car's brand, model and transmission, all set once by the constructor; the fields are
 * final and only getters are offered, so an instance never changes after it is built.
 */
package com.garrino.cdr.presentation.model.core;

/**
 * The car shown on a monitor's page; transmission may be null.
 */
public class CarItemModel {

    private final String brand;
    private final String model;
    private final String transmission;

    public CarItemModel(String brand, String model, String transmission) {
        this.brand = brand;
        this.model = model;
        this.transmission = transmission;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getTransmission() {
        return transmission;
    }
}
