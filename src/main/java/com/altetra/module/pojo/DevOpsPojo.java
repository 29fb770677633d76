package com.altetra.module.pojo;

/**
 * One blog post of the DevOps category: the same JSON keys as BlogDataNew, from blog_list_new.php.
 */
public class DevOpsPojo extends BlogDataNew {
}
