/*
 * Holds only source_link. The longer constructor accepts a content file, centre, size and style
 * but stores none of them.
 */
package com.galberio.adapter;

public class InforFace {
	public String source_link;
	public InforFace(String source_link, String content_file, float centerx,
                     float centery, float width, float height, String style) {
		this.source_link = source_link;
	}

	public InforFace(String source_link) {
		this.source_link = source_link;
	}

}
