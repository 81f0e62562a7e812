package com.galberio.selectphoto.model;

/**
 * One photo of an album, by its path.
 */
public class Image {
    public String path;

    public Image(String path) {
        this.path = path;
    }
}
