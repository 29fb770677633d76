package com.altetra.module.pojo;

/**
 * One learning mode of the landing screen: name, image url and the text its dialog shows.
 */
public class LearningMode {

    private String elearning_name;
    private String images_for_elearning;
    private String dialog_function;

    public LearningMode(String elearning_name, String images_for_elearning, String dialog_function) {
        this.elearning_name = elearning_name;
        this.images_for_elearning = images_for_elearning;
        this.dialog_function = dialog_function;
    }

    public String getElearning_name() {
        return elearning_name;
    }

    public String getImages_for_elearning() {
        return images_for_elearning;
    }

    public String getDialog_function() {
        return dialog_function;
    }
}
