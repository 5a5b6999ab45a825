/*
 * An album and its songs as plain serializable beans, whose string fields start empty rather than
 * null; setMusics turns a null list into an empty one, so getMusics never returns null.
 */
package com.kunminx.player.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.kunminx.player's DefaultAlbum (the library is not served): an album of songs with
 * the members the app uses. PlayerManager (com.mobile.fonetool.notification) does the playing.
 */
public class DefaultAlbum implements Serializable {
    private String albumId = "";
    private String title = "";
    private String summary = "";
    private String coverImg = "";
    private List<DefaultMusic> musics = new ArrayList<>();

    public DefaultAlbum() {
    }

    public String getAlbumId() { return albumId; }
    public void setAlbumId(String albumId) { this.albumId = albumId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getCoverImg() { return coverImg; }
    public void setCoverImg(String coverImg) { this.coverImg = coverImg; }
    public List<DefaultMusic> getMusics() { return musics; }
    public void setMusics(List<DefaultMusic> musics) { this.musics = musics == null ? new ArrayList<>() : musics; }

    /** One song: a title and the path or URL it plays from. */
    public static class DefaultMusic implements Serializable {
        private String musicId = "";
        private String coverImg = "";
        private String url = "";
        private String title = "";
        private String artist = "";

        public DefaultMusic() {
        }

        public String getMusicId() { return musicId; }
        public void setMusicId(String musicId) { this.musicId = musicId; }
        public String getCoverImg() { return coverImg; }
        public void setCoverImg(String coverImg) { this.coverImg = coverImg; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getArtist() { return artist; }
        public void setArtist(String artist) { this.artist = artist; }
    }
}
