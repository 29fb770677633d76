package com.altetra.module.pojo;

/**
 * One page of PageAdapter: a drawable resource id.
 */
public class Slider {

    private int slider_image;

    public int getSlider_image() {
        return slider_image;
    }
}
