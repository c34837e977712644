package com.garrino.cdr.domain.freedrive;

import java.util.List;

/**
 * A driving monitor: name, avatar, rating, the areas it starts from and its car (null when it has
 * none).
 */
public class MonitorDrive {

	private String uuid;
	private String name;
	private String urlAvatar;
	private float rating;
	private List<Area> areaList;
	private Car car;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrlAvatar() {
		return urlAvatar;
	}

	public void setUrlAvatar(String urlAvatar) {
		this.urlAvatar = urlAvatar;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public List<Area> getAreaList() {
		return areaList;
	}

	public void setAreaList(List<Area> areaList) {
		this.areaList = areaList;
	}

	public Car getCar() {
		return car;
	}

	public void setCar(Car car) {
		this.car = car;
	}
}
