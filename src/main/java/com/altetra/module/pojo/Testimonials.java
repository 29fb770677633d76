/*
 * Immutable record of six strings that TestimonialsActivity builds from each object of the
 * testimonials response. Getters return the stored values unchanged; rating stays text, so any
 * star display must parse it.
 */
package com.altetra.module.pojo;

/**
 * One learner's testimonial of a course; rating is text such as "4.5".
 */
public class Testimonials {

    private String image;
    private String name;
    private String position;
    private String company_name;
    private String message;
    private String rating;

    /**
     * The order is image, name, position, company_name, message, rating. All six are strings, so
     * swapping two arguments still compiles but mislabels the row.
     */
    public Testimonials(String image, String name, String position, String company_name, String message, String rating) {
        this.image = image;
        this.name = name;
        this.position = position;
        this.company_name = company_name;
        this.message = message;
        this.rating = rating;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getMessage() {
        return message;
    }

    public String getRating() {
        return rating;
    }
}
