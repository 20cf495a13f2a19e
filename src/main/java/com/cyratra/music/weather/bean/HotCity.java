/*
 * Holds a hot city's display name, which HotCityAdapter matches against the location text, plus an
 * integer flag.
 */
package com.cyratra.music.weather.bean;

public class HotCity {

    private String City_Name;
    private int City_Flag;

    public String getCity_Name() {
        return City_Name;
    }

    public void setCity_Name(String city_Name) {
        City_Name = city_Name;
    }

    public int getCity_Flag() {
        return City_Flag;
    }

    public void setCity_Flag(int city_Flag) {
        City_Flag = city_Flag;
    }
}
