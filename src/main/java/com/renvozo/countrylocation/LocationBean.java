package com.renvozo.countrylocation;

import java.io.Serializable;

/**
 * Where the device is, as the location server answers it: the country code, plus the coordinates
 * when GPS found them.
 */
public class LocationBean implements Serializable {
    public String country_code;
    /** The server's ids of the country, province and city. */
    public String country_id;
    public String province_id;
    public String city_id;
    private double longitude;
    private double latitude;

    public String getCountry_code() {
        return country_code;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public String toString() {
        return "LocationBean{country_code=" + country_code + ", longitude=" + longitude + ", latitude=" + latitude + "}";
    }
}
