package com.garrino.cdr.domain.freedrive;

/**
 * The car a monitor teaches in; transmission is "manual" for a manual gearbox.
 */
public class Car {

	private final String brand;
	private final String model;
	private final int year;
	private final String transmission;

	public Car(String brand, String model, int year, String transmission) {
		this.brand = brand;
		this.model = model;
		this.year = year;
		this.transmission = transmission;
	}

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
