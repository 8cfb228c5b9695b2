/*
 * Mutable holder for one place: name, city, address, coordinates and altitude, all filled in
 * through setters. MyApplication42 keeps a single shared instance.
 */
package com.solvano.zjinsg4f24.bean;

/**
 * The user's location as the locating screens store it; a latitude of 0 means no fix yet.
 */
public class MyLocation {
    /**
     * The string fields stay null until they are set, so readers must allow for null before a fix.
     */
    private String name;
    private String city;
    private String address;
    /**
     * Starts at 0.0 like every double field, which is how an untouched object reads as having no
     * fix.
     */
    private double latitude;
    private double longitude;
    private double altitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }
}
