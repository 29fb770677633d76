package com.altetra.module.pojo;

/**
 * One course the user is registered for: image url, start date, end date and course name.
 */
public class Program {

    private String imageview;
    private String startprogram;
    private String endrprogram;
    private String subjectprogram;

    public Program(String imageview, String startprogram, String endrprogram, String subjectprogram) {
        this.imageview = imageview;
        this.startprogram = startprogram;
        this.endrprogram = endrprogram;
        this.subjectprogram = subjectprogram;
    }

    public String getImageview() {
        return imageview;
    }

    public String getStartprogram() {
        return startprogram;
    }

    public String getEndrprogram() {
        return endrprogram;
    }

    public String getSubjectprogram() {
        return subjectprogram;
    }
}
