/*
 * Mutable holder of three strings with plain getters and setters; every field starts as null.
 */
package com.torterel.home.jinqiao.activity.bean;

/**
 * 视频列表的一项：标题、封面（车源的图片地址，逗号分隔）、视频地址
 */
public class Video {
    private String title;
    private String imageUrl;
    private String videoUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
