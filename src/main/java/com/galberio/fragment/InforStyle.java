/*
 * Holds three strings for one style entry: its style value, link and icon.
 */
package com.galberio.fragment;

public class InforStyle {

    public String style;
    public String link;
    public String icon;
    public InforStyle(String style, String link, String icon){
        this.icon=icon;
        this.link=link;
        this.style=style;
    }

}
