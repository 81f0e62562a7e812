/*
 * Holds a theme's parent source string and size, set by its constructor.
 */
package com.galberio;

public class ThemeAnInfor {
	public String	sourceParentTheme;
	public int	size_theme;
	
	public ThemeAnInfor(String sourceParentTheme, int size_theme){
		this.sourceParentTheme	=	sourceParentTheme;
		this.size_theme	=	size_theme;
	}

}
