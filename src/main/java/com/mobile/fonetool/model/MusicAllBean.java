package com.mobile.fonetool.model;

/** A row of the music main list: a picture resource and a title. */
public class MusicAllBean {
    private final int img;
    private final String title;

    public MusicAllBean(int img, String title) {
        this.img = img;
        this.title = title;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }
}
