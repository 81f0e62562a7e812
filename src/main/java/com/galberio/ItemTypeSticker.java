package com.galberio;

/**
 * One sticker type of the strip in AddEffectPhotoActivity: its icon (a server file name, or
 * icon_style.png in the type's folder once stored), the type (folder name) and its name.
 */
public class ItemTypeSticker {
    public String icon;
    public String type;
    public String name;

    public ItemTypeSticker(String icon, String type, String name) {
        this.icon = icon;
        this.type = type;
        this.name = name;
    }
}
