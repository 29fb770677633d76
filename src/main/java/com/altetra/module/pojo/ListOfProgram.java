/*
 * Immutable record of one practice test, built from four strings and read back through matching
 * getters. The id and test_duration stay strings, so any numeric use must parse them. Nothing here
 * checks any value for null.
 */
package com.altetra.module.pojo;

/**
 * One practice test of a category: its id, name, introduction and duration.
 */
public class ListOfProgram {

    private String reg_sub_sub_cat;
    private String reg_sub_sub_cat_name;
    private String course_intro;
    private String test_duration;

    public ListOfProgram(String reg_sub_sub_cat, String reg_sub_sub_cat_name, String course_intro, String test_duration) {
        this.reg_sub_sub_cat = reg_sub_sub_cat;
        this.reg_sub_sub_cat_name = reg_sub_sub_cat_name;
        this.course_intro = course_intro;
        this.test_duration = test_duration;
    }

    public String getReg_sub_sub_cat() {
        return reg_sub_sub_cat;
    }

    public String getReg_sub_sub_cat_name() {
        return reg_sub_sub_cat_name;
    }

    public String getCourse_intro() {
        return course_intro;
    }

    public String getTest_duration() {
        return test_duration;
    }
}
