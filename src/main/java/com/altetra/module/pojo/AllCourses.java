package com.altetra.module.pojo;

/**
 * One card of the landing screen: a drawable resource id and its name.
 */
public class AllCourses {

    private int image_id;
    private String name;

    public AllCourses(int image_id, String name) {
        this.image_id = image_id;
        this.name = name;
    }

    public int getImage_id() {
        return image_id;
    }

    public String getName() {
        return name;
    }
}
