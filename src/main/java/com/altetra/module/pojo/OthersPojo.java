package com.altetra.module.pojo;

/**
 * One blog post of the Others category: the same JSON keys as BlogDataNew, from blog_list_new.php.
 */
public class OthersPojo extends BlogDataNew {
}
