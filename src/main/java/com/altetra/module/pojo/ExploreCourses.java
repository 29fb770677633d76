package com.altetra.module.pojo;

/**
 * One course of a domain, filled by Gson from course_list.php?domain_name=.
 * Field names are the JSON keys; rating is text such as "4.5".
 */
public class ExploreCourses {

    private String course_name;
    private String image_url;
    private String learners;
    private String rating;

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_image() {
        return image_url;
    }

    public String getCourse_learners() {
        return learners;
    }

    public String getCourse_rating() {
        return rating;
    }
}
