package com.galberio.lib;

/**
 * One row of the duration list: its label and whether it is the chosen value.
 */
public class ItemDuration {
    public String name;
    public boolean check;

    public ItemDuration(String name, boolean check) {
        this.name = name;
        this.check = check;
    }
}
