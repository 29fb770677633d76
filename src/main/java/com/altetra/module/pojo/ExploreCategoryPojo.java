package com.altetra.module.pojo;

import java.util.ArrayList;

/**
 * One section of the explore courses screen: a domain name and its courses.
 * Also what Gson fills from domain_name.php, whose keys are these field names.
 */
public class ExploreCategoryPojo {

    private String headerTitle;
    private ArrayList<ExploreCourses> allItemsInSection;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public ArrayList<ExploreCourses> getAllItemsInSection() {
        return allItemsInSection;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public void setAllItemsInSection(ArrayList<ExploreCourses> allItemsInSection) {
        this.allItemsInSection = allItemsInSection;
    }
}
