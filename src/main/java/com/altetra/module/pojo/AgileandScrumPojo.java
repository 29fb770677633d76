package com.altetra.module.pojo;

/**
 * One blog post of the Agile and Scrum category: the same JSON keys as BlogDataNew, from blog_list_new.php.
 */
public class AgileandScrumPojo extends BlogDataNew {
}
