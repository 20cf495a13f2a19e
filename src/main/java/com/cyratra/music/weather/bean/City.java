/*
 * Plain data holder for one searchable city: its Chinese and English names, plus the province,
 * country and continent it belongs to. SearchCityAdapter shows the two names joined together, and
 * shows the province, falling back to the country when the province is null or empty.
 */
package com.cyratra.music.weather.bean;

public class City {

    private String city_Chinese_Name;  //城市中文名称
    private String city_English_Name;  //城市英文名称
    /**
     * May be null or empty; SearchCityAdapter then shows country_Name instead.
     */
    private String province_Name;      //城市所属省名称
    private String continent_Name;     //城市所属大洲名称
    private String country_Name;       //城市所属国家名称


    public String getCity_Chinese_Name() {
        return city_Chinese_Name;
    }

    public void setCity_Chinese_Name(String city_Chinese_Name) {
        this.city_Chinese_Name = city_Chinese_Name;
    }

    public String getCity_English_Name() {
        return city_English_Name;
    }

    public void setCity_English_Name(String city_English_Name) {
        this.city_English_Name = city_English_Name;
    }

    public String getContinent_Name() {
        return continent_Name;
    }

    public void setContinent_Name(String continent_Name) {
        this.continent_Name = continent_Name;
    }

    public String getCountry_Name() {
        return country_Name;
    }

    public void setCountry_Name(String country_Name) {
        this.country_Name = country_Name;
    }

    public String getProvince_Name() {
        return province_Name;
    }

    public void setProvince_Name(String province_Name) {
        this.province_Name = province_Name;
    }
}
