package com.altetra.module.pojo;

/**
 * One workshop date of a course, filled by Gson from coursse_date_list.php.
 * Field names are the JSON keys; cross_line is "yes" when the early-bird price applies.
 */
public class Training {

    private String course_name;
    private String course_title;
    private String course_type;
    private String date;
    private String city;
    private String currency;
    private String standard_price;
    private String early_bird_price;
    private String cross_line;

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_title() {
        return course_title;
    }

    public String getCourse_type() {
        return course_type;
    }

    public String getDate() {
        return date;
    }

    public String getCity() {
        return city;
    }

    public String getCurrency() {
        return currency;
    }

    public String getStandard_price() {
        return standard_price;
    }

    public String getEarly_bird_price() {
        return early_bird_price;
    }

    public String getCross_line() {
        return cross_line;
    }
}
