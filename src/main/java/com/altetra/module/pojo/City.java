package com.altetra.module.pojo;

/**
 * A city of a country, filled by Gson from city_list.php. The field name is the JSON key.
 */
public class City {

    private String city_name;

    public String getCity_name() {
        return city_name;
    }
}
