/*
 * Holds one music track as set once in the constructor; every field is final. Only the title, path
 * and length are readable, and id, artist, albumId and albumKey are kept but not exposed.
 */
package com.android.model;

/**
 * A music track: the template's own or one from the device's media store.
 */
public class SongModel {
    private final long id;
    private final String title;
    private final String artist;
    private final long albumId;
    private final String path;
    private final String albumKey;
    private final long totDuration;

    public SongModel(long id, String title, String artist, long albumId, String path, String albumKey, long totDuration) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.albumId = albumId;
        this.path = path;
        this.albumKey = albumKey;
        this.totDuration = totDuration;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    /** Length in milliseconds. */
    public long getTotDuration() {
        return totDuration;
    }
}
