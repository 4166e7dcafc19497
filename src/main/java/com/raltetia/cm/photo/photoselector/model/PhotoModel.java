package com.raltetia.cm.photo.photoselector.model;

import java.io.Serializable;

/**
 * A picture picked in PhotoSelectorActivity.
 */
public class PhotoModel implements Serializable {

	private final String originalPath;

	public PhotoModel(String originalPath) {
		this.originalPath = originalPath;
	}

	/** The picture's local file path. */
	public String getOriginalPath() {
		return originalPath;
	}
}
