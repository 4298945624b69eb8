/*
 * A place that is Serializable, so it can travel whole in extras. The empty constructor leaves
 * every field null.
 */
package com.seldato.uaerdc.model.bean;

import java.io.Serializable;

/** A place: its name and its coordinates as text. */
public class LocationInfo implements Serializable {
    private String address;
    /**
     * Longitude and latitude are text, not numbers. Nothing here parses them or checks their
     * range, so callers must parse them.
     */
    private String longitude;
    private String latitude;

    public LocationInfo() {
    }

    public LocationInfo(String address, String longitude, String latitude) {
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
