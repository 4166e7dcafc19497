package com.raltetia.cm.bean;

import java.io.Serializable;

/**
 * A picker row: an id and a name. Subclasses return their own fields.
 */
public class NormalItem implements Serializable {

	private int id;

	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
