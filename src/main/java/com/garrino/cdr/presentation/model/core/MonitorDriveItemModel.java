/*
 * A mutable holder filled field by field through its setters, as MonitorDriveItemModelDataMapper
 * does. Every field starts at its default, so name, avatar URL, area list and car are null and
 * rating is 0 until set.
 */
package com.garrino.cdr.presentation.model.core;

import java.util.List;

/**
 * One monitor of the map's pager: name, avatar, rating, its areas and its car (null when it has
 * none).
 */
public class MonitorDriveItemModel {

    private String name;
    private String urlAvatar;
    private float rating;
    /**
     * Stored as given, not copied, so later changes to the passed list show through getAreaList.
     */
    private List<AreaItemModel> areaList;
    /**
     * Left null by the mapper when the domain monitor has no car, so readers must check it before
     * use.
     */
    private CarItemModel carItemModel;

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

    public List<AreaItemModel> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<AreaItemModel> areaList) {
        this.areaList = areaList;
    }

    public CarItemModel getCarItemModel() {
        return carItemModel;
    }

    public void setCarItemModel(CarItemModel carItemModel) {
        this.carItemModel = carItemModel;
    }
}
