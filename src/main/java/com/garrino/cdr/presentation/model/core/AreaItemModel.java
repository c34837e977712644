package com.garrino.cdr.presentation.model.core;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A starting area of a monitor as a map cluster item: a circle of raduis metres around position.
 * Markers carry no info-window text.
 */
public class AreaItemModel implements ClusterItem {

    private final String uuidArea;
    private final LatLng position;
    private final int raduis;

    public AreaItemModel(String uuidArea, LatLng position, int raduis) {
        this.uuidArea = uuidArea;
        this.position = position;
        this.raduis = raduis;
    }

    public String getUuidArea() {
        return uuidArea;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    public int getRaduis() {
        return raduis;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getSnippet() {
        return "";
    }
}
