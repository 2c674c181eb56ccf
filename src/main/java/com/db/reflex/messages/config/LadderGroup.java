/*
 * Serializable ladder that CcyConfig.getLadder looks up by name and that holds one active
 * sub-ladder.
 */
package com.db.reflex.messages.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * A named ladder and its active sub-ladder.
 */
public class LadderGroup implements Serializable {

	private String name;
	/**
	 * May be null; nothing here checks it.
	 */
	private SubLadder activeSubLadder;

	public LadderGroup(String name, SubLadder activeSubLadder) {
		this.name = name;
		this.activeSubLadder = activeSubLadder;
	}

	public String getName() {
		return name;
	}

	public SubLadder getActiveSubLadder() {
		return activeSubLadder;
	}

	public String toString() {
		return ReflectionToStringBuilder.toString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
