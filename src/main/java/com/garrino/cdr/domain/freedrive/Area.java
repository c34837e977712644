package com.garrino.cdr.domain.freedrive;

import com.google.android.gms.maps.model.LatLng;

/**
 * A starting area of a monitor: a circle of radius metres around position.
 */
public class Area {

	private String uuid;
	private int radius;
	private LatLng position;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}
}
