/*
 * Immutable float latitude and longitude pair.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class MapPoint implements Serializable {
    private final float latitude;
    private final float longitude;

    /**
     * Takes longitude first, then latitude, reversing field order; swapped arguments silently
     * misplace the point.
     */
    public MapPoint(float longitude, float latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public final float getLatitude() {
        return latitude;
    }

    public final float getLongitude() {
        return longitude;
    }
}
