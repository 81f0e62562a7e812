package com.galberio.lib;

/**
 * One sticker group offered by the server: icon, style (its folder name, spelt "souce"), name and
 * link.
 */
public class InforListNew {
    public String icon;
    public String souce;
    public String name;
    public String link;

    public InforListNew(String icon, String souce, String name, String link) {
        this.icon = icon;
        this.souce = souce;
        this.name = name;
        this.link = link;
    }
}
