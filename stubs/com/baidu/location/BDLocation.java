// Stand-in for the Baidu location SDK (not served by any registry here): a fix with its address.
package com.baidu.location;

import android.location.Address;
import android.location.Location;

/**
 * Every address getter gives null when the fix carries no Address, and getTown reads the sub-admin
 * area.
 */
public class BDLocation {
    private final Location location;
    private final Address address;

    BDLocation(Location location, Address address) {
        this.location = location;
        this.address = address;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public String getAddrStr() {
        return address == null ? null : address.getAddressLine(0);
    }

    public String getCountry() {
        return address == null ? null : address.getCountryName();
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }

    public String getTown() {
        return address == null ? null : address.getSubAdminArea();
    }

    public String getStreet() {
        return address == null ? null : address.getThoroughfare();
    }
}
