package com.galberio;

/**
 * A chosen border: its image, its number (botherN gives N, the index CalulaterLayoutView reads)
 * and where the image comes from, 1 for an asset path and 2 for a file on storage.
 */
public class BorderThemInfro {
    public String linkSOURE;
    public int index;
    public int typeSOURCE;

    public BorderThemInfro(String linkSOURE, int index, int typeSOURCE) {
        this.linkSOURE = linkSOURE;
        this.index = index;
        this.typeSOURCE = typeSOURCE;
    }
}
