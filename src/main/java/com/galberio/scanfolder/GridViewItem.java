/*
 * Holds one entry of a folder scan: its path, its display name and whether it is a directory, plus
 * a cover image path and a count for directories. The three-argument constructor leaves pathImage
 * null and numberSub zero.
 */
package com.galberio.scanfolder;

public class GridViewItem {

	private boolean isDirectory;
	private String path, name, pathImage;
	private int numberSub;

	public GridViewItem(String path, String name, boolean isDirectory) {
		this.path = path;
		this.isDirectory = isDirectory;
		this.name = name;
	}

	public GridViewItem(String path, String pathImage, String name,
			boolean isDirectory, int numberSub) {
		this.path = path;
		this.isDirectory = isDirectory;
		this.name = name;
		this.pathImage = pathImage;
		this.numberSub = numberSub;
	}

	public int getNumberSub() {
		return numberSub;
	}

	public String getPath() {
		return this.path;
	}

	public String getPathImage() {
		return this.pathImage;
	}

	public String getName() {
		return this.name;
	}

	public boolean isDirectory() {
		return this.isDirectory;
	}
}
