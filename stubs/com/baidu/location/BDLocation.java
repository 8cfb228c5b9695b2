// Stand-in for the Baidu location SDK (not served by the registry): one fix, with its address when
// the geocoder gave one.
package com.baidu.location;

public class BDLocation {

    public static class Address {
        public final String city;
        public final String address;

        public Address(String city, String address) {
            this.city = city;
            this.address = address;
        }
    }

    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final Address address;

    public BDLocation(double latitude, double longitude, double altitude, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * Without an address, getCity and getAddrStr throw here, unlike the Baidu SDK, where they give
     * null.
     */
    public String getCity() {
        return address.city;
    }

    public String getAddrStr() {
        return address.address;
    }
}
