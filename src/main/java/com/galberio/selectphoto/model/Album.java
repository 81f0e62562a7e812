package com.galberio.selectphoto.model;

/**
 * A folder of photos: its name and the path of the photo shown as its cover.
 */
public class Album {
    public String name;
    public String cover;

    public Album(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }
}
