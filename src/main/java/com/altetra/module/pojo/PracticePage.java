/*
 * Takes four strings through the constructor only. It declares no getters or other methods, so
 * ordinary code cannot read the values back.
 */
package com.altetra.module.pojo;

/**
 * One practice test as practice_test_intro.php describes it.
 */
public class PracticePage {

    private String reg_sub_sub_cat_id;
    private String reg_sub_sub_cat_name;
    private String course_intro;
    private String test_duration;

    public PracticePage(String reg_sub_sub_cat_id, String reg_sub_sub_cat_name, String course_intro, String test_duration) {
        this.reg_sub_sub_cat_id = reg_sub_sub_cat_id;
        this.reg_sub_sub_cat_name = reg_sub_sub_cat_name;
        this.course_intro = course_intro;
        this.test_duration = test_duration;
    }
}
