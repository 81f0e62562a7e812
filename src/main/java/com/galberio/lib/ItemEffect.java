package com.galberio.lib;

/**
 * One effect clip: its length in seconds, its icon file name and its video file name in the
 * effect folder (icon_X.png beside X.mp4).
 */
public class ItemEffect {
    public int lenght;
    public String icon;
    public String linkVideo;

    public ItemEffect(int lenght, String icon, String linkVideo) {
        this.lenght = lenght;
        this.icon = icon;
        this.linkVideo = linkVideo;
    }

    /**
     * For a clip already on storage, whose icon is its icon_ file beside it; idIcon is 0 there.
     */
    public ItemEffect(int lenght, int idIcon, String linkVideo) {
        this.lenght = lenght;
        this.linkVideo = linkVideo;
    }
}
