package com.altetra.module.pojo;

/**
 * One blog post of any category, filled by Gson from blog_list_new.php: BlogData's keys plus
 * visitCount and categoryName. Field names are the JSON keys.
 */
public class BlogDataNew extends BlogData {

    private String visitCount;
    private String categoryName;

    public String getVisitCount() {
        return visitCount;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
