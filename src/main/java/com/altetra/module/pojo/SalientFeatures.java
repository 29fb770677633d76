/*
 * Immutable pair of feature text and image url, fixed at construction and exposed by two getters.
 * Neither value is checked, so a null passes straight through to readers.
 */
package com.altetra.module.pojo;

/**
 * One feature of the landing screen: its text and image url.
 */
public class SalientFeatures {

    private String salient_feature_name;
    private String salient_feature_image;

    public SalientFeatures(String salient_feature_name, String salient_feature_image) {
        this.salient_feature_name = salient_feature_name;
        this.salient_feature_image = salient_feature_image;
    }

    public String getSalient_feature_name() {
        return salient_feature_name;
    }

    public String getSalient_feature_image() {
        return salient_feature_image;
    }
}
