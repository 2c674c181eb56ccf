package com.db.reflex.messages.config;

import java.io.Serializable;

/**
 * A named ladder and its active sub-ladder.
 */
public class LadderGroup implements Serializable {

	private String name;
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
}
