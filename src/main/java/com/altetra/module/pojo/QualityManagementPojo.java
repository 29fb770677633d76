package com.altetra.module.pojo;

/**
 * One blog post of the Quality Management category: the same JSON keys as BlogDataNew, from blog_list_new.php.
 */
public class QualityManagementPojo extends BlogDataNew {
}
