package com.altetra.module.pojo;

/**
 * One practice test category of a course and its registration number.
 */
public class ProgramSubCategory {

    private String sub_category_name;
    private String reg_no;

    public ProgramSubCategory(String sub_category_name, String reg_no) {
        this.sub_category_name = sub_category_name;
        this.reg_no = reg_no;
    }

    public String getSub_category_name() {
        return sub_category_name;
    }

    public String getReg_no() {
        return reg_no;
    }
}
