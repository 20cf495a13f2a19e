/*
 * Stand-in for Baidu's location SDK (a device with its server, not rebuilt here): one fix, whose
 * address holds only a city.
 */
package com.baidu.location;

public class BDLocation {

    private final String city;

    BDLocation(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return null;
    }

    public String getLocTypeDescription() {
        return city == null ? "no address in this fix" : "network fix with address";
    }

    @Override
    public String toString() {
        return "BDLocation{city=" + city + ", " + getLocTypeDescription() + "}";
    }
}
