/*
 * Mutable holder for one video's source, current, effect-free and music paths plus its chosen
 * effect, border and theme; reset() sets every field back to null so one instance can be reused.
 */
package com.galberio;

import com.galberio.lib.ItemEffect;

public class VideoContainInfor {
	public String linkOgrinal;
	public String linkCurrentVideo;
	public String linkVideoNoEffect;
	public String linkMusic;
	public ItemEffect effectItem = null;
	public BorderThemInfro themeBorder;
	
	public ThemeAnInfor themeAnInfor;
	public void reset(){
		linkOgrinal = null;
		linkCurrentVideo = null;
		linkVideoNoEffect = null;
		linkMusic = null;
		effectItem = null;
		themeBorder = null;
		themeAnInfor = null;
	}
}
