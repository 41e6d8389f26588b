/*
 * Collects a location fix and its address parts for the page. The class has only setters, and the
 * uploadLocation JSON checked in the tests holds just the fields that were set: latitude,
 * longitude, address and city.
 */
package com.obneno.yp.bean;

public class LocationBean {
    /**
     * The coordinates are primitive doubles, so they default to 0.0 rather than null, unlike the
     * address strings.
     */
    private double latitude;
    private double longitude;
    private String address;
    private String country;
    private String province;
    private String city;
    private String district;
    private String town;
    private String street;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
