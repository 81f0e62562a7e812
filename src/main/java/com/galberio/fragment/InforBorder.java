/*
 * Holds the data for one border entry: a source link and an icon link, plus, depending on the
 * constructor, a lock value and a video link, name, download, size and like strings, or four float
 * sizing values. Fields that the chosen constructor does not set keep Java defaults, which are
 * null for strings and 0 for floats. LazyAdapterBoder reads source_link, icon_link and the four
 * floats.
 */
package com.galberio.fragment;

public class InforBorder {
    public String source_link;
    public String link_yotube;
    public String icon_link;
    public String lock;
    /**
     * LazyAdapterBoder joins these four values into a "W:H:X:Y" string and saves it next to a
     * downloaded border.
     */
    public float SIZE_W, SIZE_H, PAD_X, PAD_Y;
    public String name ;
    public String download;
    public String size;
    public String like;
    /**
     * Sets the two links and the sizing values and leaves lock null.
     */
    public InforBorder (String source_link,String icon_link, float SIZE_W, float SIZE_H, float PAD_X, float PAD_Y){
        this.source_link=source_link;
        this.icon_link=icon_link;
        this.SIZE_W=SIZE_W;
        this.SIZE_H=SIZE_H;
        this.PAD_X=PAD_X;
        this.PAD_Y=PAD_Y;
    }
    /**
     * Sets the links and lock; the sizing floats stay 0.
     */
    public InforBorder (String source_link, String icon_link, String lock, String link_yotube){
        this.source_link=source_link;
        this.icon_link=icon_link;
        this.link_yotube=link_yotube;
        this.lock=lock;
    }
    public InforBorder (String source_link,String icon_link){
        this.source_link=source_link;
        this.icon_link=icon_link;
    }
    /**
     * Like the sizing constructor, but also sets lock.
     */
    public InforBorder (String source_link, String icon_link, float SIZE_W, float SIZE_H, float PAD_X, float PAD_Y, String lock){
        this.source_link=source_link;
        this.icon_link=icon_link;
        this.SIZE_W=SIZE_W;
        this.SIZE_H=SIZE_H;
        this.PAD_X=PAD_X;
        this.PAD_Y=PAD_Y;
        this.lock=lock;

    }
    /**
     * Sets everything except the floats and like.
     */
    public InforBorder(String source_link, String icon_link, String lock, String link_yotube, String name, String download, String size){
        this.source_link= source_link;
        this.icon_link = icon_link;
        this.link_yotube = link_yotube;
        this.lock = lock;
        this.name = name;
        this.download = download;
        this.size=size;
    }

    public InforBorder(String source_link, String icon_link, String lock, String link_yotube, String name, String download, String size, String like){
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.link_yotube = link_yotube;
        this.lock = lock;
        this.name = name;
        this.download = download;
        this.size =size;
        this.like = like;
    }

    /**
     * Sets only the three links; lock, name and the floats keep their defaults.
     */
    public InforBorder(String source_link, String icon_link, String link_yotube) {
        this.source_link = source_link;
        this.icon_link = icon_link;
        this.link_yotube = link_yotube;
    }
}
