/*
 * Holds a FrameLayout.LayoutParams together with a width, a height and x and y padding, all set by
 * the constructor and exposed as public mutable fields.
 */
package com.galberio;

import android.widget.FrameLayout;

public class PaddingVideoInfor {
    public int height;
    public int withd;
    public FrameLayout.LayoutParams pa;

    public PaddingVideoInfor(FrameLayout.LayoutParams pa,int withd, int height,int paddingx, int paddingy) {
        this.height = height;
        this.withd = withd;
        this.pa=pa;
        this.paddingx=paddingx;
        this.paddingy=paddingy;
    }
    public int paddingx;
    public int paddingy;

}
