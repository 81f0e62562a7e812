package com.galberio.view;

/**
 * What a text sticker shows: its text and its colour. The text editor fills it and reads it back
 * when the sticker is edited again.
 */
public class InforEditTextView {
    public String text;
    public int color;

    public InforEditTextView(String text, int color) {
        this.text = text;
        this.color = color;
    }
}
