package com.db.reflex.messages.config;

import java.io.Serializable;

/**
 * An alert of a sub-ladder, named by its kind.
 */
public class LadderAlert implements Serializable {

	private String className;

	public LadderAlert(String className) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}
}
