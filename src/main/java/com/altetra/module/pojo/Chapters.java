package com.altetra.module.pojo;

/**
 * One e-learning chapter and the url of its video.
 */
public class Chapters {

    private String chapter_name;
    private String video_url;

    public Chapters(String chapter_name, String video_url) {
        this.chapter_name = chapter_name;
        this.video_url = video_url;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public String getVideo_url() {
        return video_url;
    }
}
