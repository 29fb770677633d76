package com.altetra.module.pojo;

/**
 * One blog post of the IT Service Management category: the same JSON keys as BlogDataNew, from blog_list_new.php.
 */
public class ITServicePojo extends BlogDataNew {
}
