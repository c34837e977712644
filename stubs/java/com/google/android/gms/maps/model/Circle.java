// Stand-in for the Google Maps SDK (map renderer): a circle the map keeps and draws.
package com.google.android.gms.maps.model;

import android.graphics.Color;

/**
 * Changes are handed to the map that owns the circle, which redraws; a removed circle is no
 * longer on the map.
 */
public final class Circle {

    /** What the owning map does when a circle changes or is removed. */
    public interface Owner {
        void onCircleChanged(Circle circle);

        void onCircleRemoved(Circle circle);
    }

    private final Owner owner;
    private final LatLng center;
    private final double radius;
    private final float strokeWidth;
    private int fillColor = Color.TRANSPARENT;
    private int strokeColor = Color.BLACK;

    public Circle(Owner owner, CircleOptions options) {
        this.owner = owner;
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.strokeWidth = options.getStrokeWidth();
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
        owner.onCircleChanged(this);
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        owner.onCircleChanged(this);
    }

    public void remove() {
        owner.onCircleRemoved(this);
    }
}
