package com.altetra.module.pojo;

/**
 * A country from country_list.php: its name and the id city_list.php takes.
 */
public class Country {

    private String country_name;
    private String country_id;

    public Country(String country_name, String country_id) {
        this.country_name = country_name;
        this.country_id = country_id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getCountry_id() {
        return country_id;
    }
}
