package com.altetra.module.pojo;

/**
 * One blog post of the Project Management category, filled by Gson from blog_list_new.php.
 * Field names are the JSON keys.
 */
public class ProjectManagementPojo {

    private String blogId;
    private String title;
    private String date;
    private String visitCount;
    private String categoryName;
    private String imageUrl;

    public String getBlogId() {
        return blogId;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
