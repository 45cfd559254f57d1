// Stand-in for the city picker's BaseCity (com.desmond.citypicker.bean): a picked city.
package com.desmond.citypicker.bean;

public class BaseCity {

    private final String cityName;

    public BaseCity(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }
}
