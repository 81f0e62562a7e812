package com.galberio;

/**
 * One sticker of a type: icon is its file name in AppUtil.getPath_Sub_Sticker(type).
 */
public class ItemSubSticker {
    public String icon;
    public String type;

    public ItemSubSticker(String icon, String type) {
        this.icon = icon;
        this.type = type;
    }
}
