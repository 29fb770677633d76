package com.altetra.module.pojo;

/**
 * One blog post of the Business Analysis category: the same JSON keys as BlogDataNew, from blog_list_new.php.
 */
public class BusinessAnalysisPojo extends BlogDataNew {
}
