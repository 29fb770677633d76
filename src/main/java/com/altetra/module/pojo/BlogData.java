package com.altetra.module.pojo;

/**
 * One blog post, filled by Gson from blog_list.php. Field names are the JSON keys.
 */
public class BlogData {

    private String blogId;
    private String title;
    private String date;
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

    public String getImageUrl() {
        return imageUrl;
    }
}
