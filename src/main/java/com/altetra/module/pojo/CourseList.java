/*
 * Immutable holder for one course row: its name, an image url and a learner figure, all kept as
 * strings and set only through the constructor. There are no setters, so a changed row needs a new
 * object.
 */
package com.altetra.module.pojo;

/**
 * One course of the full course list: name, image url and learners.
 */
public class CourseList {

    private String course_name;
    private String course_images_url;
    private String course_learner;

    public CourseList(String course_name, String course_images_url, String course_learner) {
        this.course_name = course_name;
        this.course_images_url = course_images_url;
        this.course_learner = course_learner;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_images_url() {
        return course_images_url;
    }

    public String getCourse_learner() {
        return course_learner;
    }
}
